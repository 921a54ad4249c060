/*
 * Mirrors the approval detail reply as nested classes with getters only. result holds flat strings
 * for ids, names, numbers and state, plus three nested parts: businessObj, nodeList and ccsPerson.
 * businessObj has nine fields, each of its own nested or separate bean type. Fields are filled by
 * name through reflection, and any key missing from the reply leaves its field null, or false for
 * primitive booleans. Readers must therefore null-check the sub-object they need before reading
 * from it.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * apply/business 接口的返回
 */
public class ApprovelDetailBean {
    /**
     * Null when the reply has no result object, so check it before reading any field.
     */
    private ApprovelDetailBean.ResultBean result;

    public ApprovelDetailBean.ResultBean getResult() {
        return result;
    }

    /**
     * Flat id, name, number and state strings sit beside the three nested parts, and nothing in
     * this class links them to one another.
     */
    public static class ResultBean {
        /**
         * Kept as a raw string; no mapping to a businessObj field happens in this class.
         */
        private String itemCode;
        private String empId;
        private String empName;
        private ApprovelDetailBean.ResultBean.BusinessObjBean businessObj;
        private String optType;
        /**
         * A raw state string, left uninterpreted here.
         */
        private String approvalState;
        /**
         * Steps in the order the reply lists them, each one a NodeListBean.
         */
        private List<ApprovelDetailBean.ResultBean.NodeListBean> nodeList;
        /**
         * applyId, approvalNo and empId are independent strings, and the class checks none of them
         * against the others.
         */
        private String applyId;
        private String empAvatar;
        private String approvalItem;
        private String approvalNo;
        private String orgName;
        /**
         * People copied on the request, each with an avatar, a name, organisation text, a read
         * time and a read flag.
         */
        private List<CcsPersonBean> ccsPerson;

        public String getItemCode() {
            return itemCode;
        }

        public String getEmpId() {
            return empId;
        }

        public String getEmpName() {
            return empName;
        }

        public ApprovelDetailBean.ResultBean.BusinessObjBean getBusinessObj() {
            return businessObj;
        }

        public String getOptType() {
            return optType;
        }

        public String getApprovalState() {
            return approvalState;
        }

        public List<ApprovelDetailBean.ResultBean.NodeListBean> getNodeList() {
            return nodeList;
        }

        public String getApplyId() {
            return applyId;
        }

        public String getEmpAvatar() {
            return empAvatar;
        }

        public String getApprovalItem() {
            return approvalItem;
        }

        public String getApprovalNo() {
            return approvalNo;
        }

        public String getOrgName() {
            return orgName;
        }

        public List<CcsPersonBean> getCcsPerson() {
            return ccsPerson;
        }

        /**
         * read is a primitive boolean, so an absent key reads as unread, while readTime stays null
         * in the same case.
         */
        public static class CcsPersonBean {
            private String avatar;
            private String realname;
            private String orgIdText;
            private String readTime;
            private boolean read;

            public String getAvatar() {
                return avatar;
            }

            public String getRealname() {
                return realname;
            }

            public String getOrgIdText() {
                return orgIdText;
            }

            public String getReadTime() {
                return readTime;
            }

            public boolean isRead() {
                return read;
            }
        }

        /**
         * Whichever sub-objects the reply includes are non-null, and nothing here enforces that
         * only one of them is set.
         */
        public static class BusinessObjBean {
            /**
             * Typed as ContractAddBean, a top-level bean, so its fields come from that class
             * rather than from a nested type here.
             */
            private ContractAddBean bizConApproval;
            private ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean sealApplyVo;
            private ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean bizReimbursement;
            private BizLeaveBean bizLeave;
            private BizBorrowBean bizBorrow;
            private ApprovelDetailBean.ResultBean.BusinessObjBean.BizTripBean bizTrip;
            private BizWorkOvertimeBean bizWorkOvertime;
            private BizPatchCardBean bizPatchCard;
            /**
             * Fields are matched by name, so the reply key must be bizOutClockBean, suffix
             * included, for this field to be filled.
             */
            private BizOutClockBean bizOutClockBean;

            public ContractAddBean getBizConApproval() {
                return bizConApproval;
            }

            public ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean getSealApplyVo() {
                return sealApplyVo;
            }

            public ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean getBizReimbursement() {
                return bizReimbursement;
            }

            public BizLeaveBean getBizLeave() {
                return bizLeave;
            }

            public BizBorrowBean getBizBorrow() {
                return bizBorrow;
            }

            public ApprovelDetailBean.ResultBean.BusinessObjBean.BizTripBean getBizTrip() {
                return bizTrip;
            }

            public BizWorkOvertimeBean getBizWorkOvertime() {
                return bizWorkOvertime;
            }

            public BizPatchCardBean getBizPatchCard() {
                return bizPatchCard;
            }

            public BizOutClockBean getBizOutClockBean() {
                return bizOutClockBean;
            }

            /**
             * Times are kept as strings; nothing here parses them or checks that beginTime comes
             * before endTime.
             */
            public static class BizLeaveBean {
                private String attendLeaveId;
                private String attendLeaveText;
                private String beginTime;
                private String endTime;
                private String reason;
                /**
                 * Attachment paths as plain strings: an empty array gives an empty list, and a
                 * missing key gives null.
                 */
                private List<String> filePath;

                public String getAttendLeaveId() {
                    return attendLeaveId;
                }

                public String getAttendLeaveText() {
                    return attendLeaveText;
                }

                public String getBeginTime() {
                    return beginTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getReason() {
                    return reason;
                }

                public List<String> getFilePath() {
                    return filePath;
                }
            }

            /**
             * Holds both the borrowing request and its payment and repayment state: payer details,
             * receipt paths, and a list of repayments with a separate total.
             */
            public static class BizBorrowBean {
                private String payWay;
                /**
                 * Null when the reply has no receiving bank details.
                 */
                private ReceiveInfoBean receiveInfo;
                private String amountText;
                private String borrowType_dictText;
                private String payBackDate;
                private String useRemark;
                /**
                 * Named fileList here, while the leave, overtime, patch and clock-in types use
                 * filePath; each name must match its reply key.
                 */
                private List<String> fileList;
                private String payRemark;
                private String payDate;
                private String payRealname;
                private String payStatus;
                /**
                 * Receipt file paths, kept separate from the request's own fileList.
                 */
                private List<String> receipt;
                /**
                 * Each repayment is a BorrowRepayBean. repayTotalAmount is a separate value and is
                 * not summed from this list here.
                 */
                private List<BorrowRepayBean> repayList;
                /**
                 * amount and amountText are separate strings, and no arithmetic is done here, so a
                 * caller who needs a number must parse amount.
                 */
                private String amount;
                private String repayTotalAmount;

                public String getPayWay() {
                    return payWay;
                }

                public ReceiveInfoBean getReceiveInfo() {
                    return receiveInfo;
                }

                public String getAmountText() {
                    return amountText;
                }

                public String getBorrowType_dictText() {
                    return borrowType_dictText;
                }

                public String getPayBackDate() {
                    return payBackDate;
                }

                public String getUseRemark() {
                    return useRemark;
                }

                public List<String> getFileList() {
                    return fileList;
                }

                public String getPayRemark() {
                    return payRemark;
                }

                public String getPayDate() {
                    return payDate;
                }

                public String getPayRealname() {
                    return payRealname;
                }

                public String getPayStatus() {
                    return payStatus;
                }

                public List<String> getReceipt() {
                    return receipt;
                }

                public List<BorrowRepayBean> getRepayList() {
                    return repayList;
                }

                public String getAmount() {
                    return amount;
                }

                public String getRepayTotalAmount() {
                    return repayTotalAmount;
                }

                /**
                 * Bank name, branch and account. The reimbursement and trip types each declare
                 * their own copy with the same three fields, so instances cannot be swapped
                 * between them.
                 */
                public static class ReceiveInfoBean {
                    private String bankName;
                    private String bankBranchName;
                    private String bankAccount;

                    public String getBankName() {
                        return bankName;
                    }

                    public String getBankBranchName() {
                        return bankBranchName;
                    }

                    public String getBankAccount() {
                        return bankAccount;
                    }
                }
            }

            /**
             * The field is reasons, plural, so the reply key must match that spelling; the leave
             * type uses reason and the patch type uses patchReason.
             */
            public static class BizWorkOvertimeBean {
                private String workDate;
                private String startTime;
                private String endTime;
                private String reasons;
                private List<String> filePath;

                public String getWorkDate() {
                    return workDate;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getReasons() {
                    return reasons;
                }

                public List<String> getFilePath() {
                    return filePath;
                }
            }

            public static class BizPatchCardBean {
                /**
                 * A single time string; unlike the clock-in type, this type has no separate date
                 * field.
                 */
                private String patchTime;
                private String patchReason;
                private List<String> filePath;

                public String getPatchTime() {
                    return patchTime;
                }

                public String getPatchReason() {
                    return patchReason;
                }

                public List<String> getFilePath() {
                    return filePath;
                }
            }

            /**
             * The date and time arrive as two separate strings, and punchAddress is free text from
             * the reply.
             */
            public static class BizOutClockBean {
                private String clockDate;
                private String clockTime;
                private String punchAddress;
                private String remark;
                private List<String> filePath;

                public String getClockDate() {
                    return clockDate;
                }

                public String getClockTime() {
                    return clockTime;
                }

                public String getPunchAddress() {
                    return punchAddress;
                }

                public String getRemark() {
                    return remark;
                }

                public List<String> getFilePath() {
                    return filePath;
                }
            }

            /**
             * Groups three kinds of line items: dingErBillList entries, zzFpBillList entries with
             * invoice data and commodity lines, and tripModelList entries that reuse the TripModel
             * type declared beside it in BusinessObjBean.
             */
            public static class BizReimbursementBean {
                /**
                 * Null, not empty, when the key is absent, so check it before iterating; the same
                 * holds for the other two lists.
                 */
                private List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.DingErBillListBean> dingErBillList;
                private List<ApprovelDetailBean.ResultBean.BusinessObjBean.TripModel> tripModelList;
                private List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.ZzFpBillListBean> zzFpBillList;
                private String reasons;
                private String remark;
                /**
                 * Only a text total is kept, and it is not recomputed from the line items here.
                 */
                private String totalAmountText;
                private List<String> filePath;
                /**
                 * A raw string, as in the borrow and trip types; receiveInfo beside it holds the
                 * bank details.
                 */
                private String payWay;
                private ReceiveInfoBeanX receiveInfo;

                public List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.DingErBillListBean> getDingErBillList() {
                    return dingErBillList;
                }

                public List<ApprovelDetailBean.ResultBean.BusinessObjBean.TripModel> getTripModelList() {
                    return tripModelList;
                }

                public List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.ZzFpBillListBean> getZzFpBillList() {
                    return zzFpBillList;
                }

                public String getReasons() {
                    return reasons;
                }

                public String getRemark() {
                    return remark;
                }

                public String getTotalAmountText() {
                    return totalAmountText;
                }

                public List<String> getFilePath() {
                    return filePath;
                }

                public String getPayWay() {
                    return payWay;
                }

                public ReceiveInfoBeanX getReceiveInfo() {
                    return receiveInfo;
                }

                /**
                 * Has the same three fields as the borrow type's ReceiveInfoBean, but is declared
                 * separately for this parent.
                 */
                public static class ReceiveInfoBeanX {
                    private String bankName;
                    private String bankBranchName;
                    private String bankAccount;

                    public String getBankName() {
                        return bankName;
                    }

                    public String getBankBranchName() {
                        return bankBranchName;
                    }

                    public String getBankAccount() {
                        return bankAccount;
                    }
                }

                /**
                 * filePath here is a single string, unlike the lists in most other types, so a
                 * JSON array under this key would fail to parse.
                 */
                public static class DingErBillListBean {
                    private String feeType;
                    private String occurrenceTime;
                    private String amount;
                    private String amountText;
                    private String remark;
                    private String filePath;

                    public String getFeeType() {
                        return feeType;
                    }

                    public String getOccurrenceTime() {
                        return occurrenceTime;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public String getAmountText() {
                        return amountText;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public String getFilePath() {
                        return filePath;
                    }
                }

                /**
                 * Pairs one invoice's header data with its commodity lines; filePath is again a
                 * single string.
                 */
                public static class ZzFpBillListBean {
                    private InvoiceDataBean invoiceData;
                    private String filePath;
                    /**
                     * Null when absent; otherwise it holds one entry per commodity line.
                     */
                    private List<CommodityBean> commodity;

                    public InvoiceDataBean getInvoiceData() {
                        return invoiceData;
                    }

                    public String getFilePath() {
                        return filePath;
                    }

                    public List<CommodityBean> getCommodity() {
                        return commodity;
                    }

                    /**
                     * Three header strings: purchaser name, seller name and amount.
                     */
                    public static class InvoiceDataBean {
                        private String purchaserName;
                        private String sellerName;
                        /**
                         * Spelled as in the reply key, so renaming the field would stop it from
                         * being filled.
                         */
                        private String amountInFiguers;

                        public String getPurchaserName() {
                            return purchaserName;
                        }

                        public String getSellerName() {
                            return sellerName;
                        }

                        public String getAmountInFiguers() {
                            return amountInFiguers;
                        }
                    }

                    /**
                     * The name and amount of one commodity line, both strings.
                     */
                    public static class CommodityBean {
                        private String commodityName;
                        private String commodityAmount;

                        public String getCommodityName() {
                            return commodityName;
                        }

                        public String getCommodityAmount() {
                            return commodityAmount;
                        }
                    }
                }
            }

            /**
             * Carries dates, a place, an incident text, attachments, two person lists of
             * NameIDBean, four separate fee strings, advance details, detail items, a predicted
             * amount and payment info.
             */
            public static class BizTripBean {
                private String beginDate;
                private String endDate;
                private String placeTrip;
                private String originIncident;
                private List<String> filePath;
                /**
                 * joinUsers and copyList share the NameIDBean element type and are filled
                 * independently.
                 */
                private List<NameIDBean> joinUsers;
                private List<NameIDBean> copyList;
                /**
                 * Each fee is a separate string, and predictAmount is not computed from them here.
                 */
                private String travelFee;
                private String houseFee;
                private String boardingFee;
                private String otherFee;
                /**
                 * A string, not a boolean, so its raw value must be compared as text.
                 */
                private String isTravelAdvance;
                private String advanceAmount;
                /**
                 * Each entry pairs a detailType with its detailValue_dictText string.
                 */
                private List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizTripBean.DetailListBean> detailList;
                private String predictAmount;
                private String payWay;
                private ReceiveInfoBeanXX receiveInfo;

                public String getBeginDate() {
                    return beginDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public String getPlaceTrip() {
                    return placeTrip;
                }

                public String getOriginIncident() {
                    return originIncident;
                }

                public List<String> getFilePath() {
                    return filePath;
                }

                public List<NameIDBean> getJoinUsers() {
                    return joinUsers;
                }

                public List<NameIDBean> getCopyList() {
                    return copyList;
                }

                public String getTravelFee() {
                    return travelFee;
                }

                public String getHouseFee() {
                    return houseFee;
                }

                public String getBoardingFee() {
                    return boardingFee;
                }

                public String getOtherFee() {
                    return otherFee;
                }

                public String getIsTravelAdvance() {
                    return isTravelAdvance;
                }

                public String getAdvanceAmount() {
                    return advanceAmount;
                }

                public List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizTripBean.DetailListBean> getDetailList() {
                    return detailList;
                }

                public String getPredictAmount() {
                    return predictAmount;
                }

                public String getPayWay() {
                    return payWay;
                }

                public ReceiveInfoBeanXX getReceiveInfo() {
                    return receiveInfo;
                }

                /**
                 * The third separate copy of the bank fields, owned by this type.
                 */
                public static class ReceiveInfoBeanXX {
                    private String bankName;
                    private String bankBranchName;
                    private String bankAccount;

                    public String getBankName() {
                        return bankName;
                    }

                    public String getBankBranchName() {
                        return bankBranchName;
                    }

                    public String getBankAccount() {
                        return bankAccount;
                    }
                }

                /**
                 * Two strings per detail: its type and its dict text value.
                 */
                public static class DetailListBean {
                    private String detailType;
                    private String detailValue_dictText;

                    public String getDetailType() {
                        return detailType;
                    }

                    public String getDetailValue_dictText() {
                        return detailValue_dictText;
                    }
                }
            }

            /**
             * Holds status and type strings, a log with borrow and return entries, the item it
             * belongs to, expected and return times, a delegate list, and two file groups. The
             * first group has named entries, each with a count and its own file list; the second
             * is a flat list of other files.
             */
            public static class SealApplyVoBean {
                /**
                 * applyStatus and applyType are raw strings, and no states are defined here.
                 */
                private String applyStatus;
                private String applyType;
                private ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.SealApplyLogBean sealApplyLog;
                private ItemVoBean itemVo;
                private String expectTime;
                /**
                 * expectTime and returnTime are strings, and no ordering between them is checked.
                 */
                private String returnTime;
                private String reason;
                private List<ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.DelegateListBean> delegateList;
                private List<SealFileListBean> sealFileList;
                private List<OtherFileVoListBean> otherFileVoList;
                /**
                 * itemId and itemVo.id are separate values, and nothing here keeps them equal.
                 */
                private String itemId;

                public String getApplyStatus() {
                    return applyStatus;
                }

                public String getApplyType() {
                    return applyType;
                }

                public ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.SealApplyLogBean getSealApplyLog() {
                    return sealApplyLog;
                }

                public ItemVoBean getItemVo() {
                    return itemVo;
                }

                public String getExpectTime() {
                    return expectTime;
                }

                public String getReturnTime() {
                    return returnTime;
                }

                public String getReason() {
                    return reason;
                }

                public List<ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.DelegateListBean> getDelegateList() {
                    return delegateList;
                }

                public List<SealFileListBean> getSealFileList() {
                    return sealFileList;
                }

                public List<OtherFileVoListBean> getOtherFileVoList() {
                    return otherFileVoList;
                }

                public String getItemId() {
                    return itemId;
                }

                /**
                 * The item's name and id, plus a nested organisation object whose only value is
                 * subOrgIdText.
                 */
                public static class ItemVoBean {
                    private String name;
                    private ResItemOrgVoBean resItemOrgVo;
                    private String id;

                    public String getName() {
                        return name;
                    }

                    public ResItemOrgVoBean getResItemOrgVo() {
                        return resItemOrgVo;
                    }

                    public String getId() {
                        return id;
                    }

                    /**
                     * Only subOrgIdText is mapped; any other keys in this object are ignored on
                     * parsing.
                     */
                    public static class ResItemOrgVoBean {
                        private String subOrgIdText;

                        public String getSubOrgIdText() {
                            return subOrgIdText;
                        }
                    }
                }

                /**
                 * num is a string, and each entry's files are objects with a url rather than plain
                 * strings.
                 */
                public static class SealFileListBean {
                    private String name;
                    private String num;
                    private List<FileVoListBean> fileVoList;

                    public String getName() {
                        return name;
                    }

                    public String getNum() {
                        return num;
                    }

                    public List<FileVoListBean> getFileVoList() {
                        return fileVoList;
                    }

                    /**
                     * Only the url is read from each file object.
                     */
                    public static class FileVoListBean {
                        private String url;

                        public String getUrl() {
                            return url;
                        }
                    }
                }

                /**
                 * Has the same single url field as FileVoListBean but is a separate type, so lists
                 * of the two cannot be mixed.
                 */
                public static class OtherFileVoListBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }

                /**
                 * toUser is an object holding only realname; operatTypeText, content and status
                 * are strings.
                 */
                public static class DelegateListBean {
                    private ToUserBean toUser;
                    private String operatTypeText;
                    private String content;
                    private String status;

                    public ToUserBean getToUser() {
                        return toUser;
                    }

                    public String getOperatTypeText() {
                        return operatTypeText;
                    }

                    public String getContent() {
                        return content;
                    }

                    public String getStatus() {
                        return status;
                    }

                    /**
                     * Only realname is kept; any other user keys in the reply are dropped on
                     * parsing.
                     */
                    public static class ToUserBean {
                        private String realname;

                        public String getRealname() {
                            return realname;
                        }
                    }
                }

                /**
                 * borrowLog and returnLog have the same fields but distinct types, and either one
                 * is null when the reply omits it.
                 */
                public static class SealApplyLogBean {
                    private BorrowLogBean borrowLog;
                    private ReturnLogBean returnLog;

                    public BorrowLogBean getBorrowLog() {
                        return borrowLog;
                    }

                    public ReturnLogBean getReturnLog() {
                        return returnLog;
                    }

                    /**
                     * The avatar, name, organisation and time of one log entry, all strings.
                     */
                    public static class BorrowLogBean {
                        private String avatar;
                        private String realname;
                        private String orgName;
                        private String time;

                        public String getAvatar() {
                            return avatar;
                        }

                        public String getRealname() {
                            return realname;
                        }

                        public String getOrgName() {
                            return orgName;
                        }

                        public String getTime() {
                            return time;
                        }
                    }

                    /**
                     * Has the same fields as BorrowLogBean, but a change to one class does not
                     * carry over to the other.
                     */
                    public static class ReturnLogBean {
                        private String avatar;
                        private String realname;
                        private String orgName;
                        private String time;

                        public String getAvatar() {
                            return avatar;
                        }

                        public String getRealname() {
                            return realname;
                        }

                        public String getOrgName() {
                            return orgName;
                        }

                        public String getTime() {
                            return time;
                        }
                    }
                }
            }

            /**
             * Declared in BusinessObjBean rather than inside the reimbursement type, and used only
             * by tripModelList in this file; days is a string, not a number.
             */
            public static class TripModel {
                private String placeTrip;
                private String beginDate;
                private String endDate;
                private String days;
                /**
                 * A string like the fees in BizTripBean; no conversion happens here.
                 */
                private String advanceAmount;
                private String originIncident;
                private String itemCode;

                public String getPlaceTrip() {
                    return placeTrip;
                }

                public String getBeginDate() {
                    return beginDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public String getDays() {
                    return days;
                }

                public String getAdvanceAmount() {
                    return advanceAmount;
                }

                public String getOriginIncident() {
                    return originIncident;
                }

                public String getItemCode() {
                    return itemCode;
                }
            }
        }

        /**
         * One approval step: the handler's id, name and avatar, a result and message, the handle
         * time and time used, a task id and type, attachments, and an isCompleted flag.
         */
        public static class NodeListBean {
            private String empId;
            /**
             * This step's file paths as plain strings; the field is null when absent.
             */
            private List<String> filePath;
            private String taskId;
            private String useTime;
            private String empAvatar;
            private String realName;
            private String doResult;
            /**
             * A string flag, unlike the boolean read in CcsPersonBean, so compare its text rather
             * than test it as a boolean.
             */
            private String isCompleted;
            private String doMsg;
            /**
             * taskHandleTime and useTime are both strings, and no duration is computed here.
             */
            private String taskHandleTime;
            private String taskType;

            public String getEmpId() {
                return empId;
            }

            public List<String> getFilePath() {
                return filePath;
            }

            public String getTaskId() {
                return taskId;
            }

            public String getUseTime() {
                return useTime;
            }

            public String getEmpAvatar() {
                return empAvatar;
            }

            public String getRealName() {
                return realName;
            }

            public String getDoResult() {
                return doResult;
            }

            public String getIsCompleted() {
                return isCompleted;
            }

            public String getDoMsg() {
                return doMsg;
            }

            public String getTaskHandleTime() {
                return taskHandleTime;
            }

            public String getTaskType() {
                return taskType;
            }
        }
    }
}
