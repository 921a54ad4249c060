/*
 * Holds a status envelope whose single result object describes an order, including its status,
 * problem, people, materials, services, files, completion data and evaluation. The nested static
 * classes give the data a tree shape: the outer class holds the status fields and one ResultBean.
 * ResultBean holds scalar order fields plus one nested object and several lists of further nested
 * beans. Field names match their JSON keys except where Gson's SerializedName renames them. No
 * method computes anything: each accessor reads or writes one field, and a getter returns the same
 * list or object reference that was stored.
 */
package com.selnono.yunnanproperty2019.myBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Status envelope around the result. A caller can read code, success and message to judge the
 * call, and then read getResult() for the detail.
 */
public class RepariDetailBean {

    /**
     * Primitive int, so it reads 0 rather than null if never set.
     */
    private int code;
    private String message;
    /**
     * Stays null until set. Callers must check getResult() before reading any nested field, or
     * they will get a NullPointerException.
     */
    private ResultBean result;
    /**
     * Defaults to false, so an unset instance looks like a failed call.
     */
    private boolean success;
    /**
     * Primitive long that defaults to 0. No unit or clock is fixed by this class.
     */
    private long timestamp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }



    /**
     * Detail payload for one order. Scalars are all Strings, including times and amounts, so any
     * date or numeric handling is left to the caller.
     */
    public static class ResultBean {

        private String createTime;
        /**
         * Single nested object, null until set, like orderCompletionInfo and orderHandleOption
         * below.
         */
        private EvaluateVOBean evaluateVO;
        /**
         * The raw status and its separate text form are independent fields, and no method keeps
         * them in step. Setting maintenanceStatus leaves maintenanceStatusDictText unchanged, and
         * the same holds for orderStatus and orderStatusDictText.
         */
        private String maintenanceStatus;
        private String maintenanceStatusDictText;
        /**
         * Total held as text. Nothing here sums repairMaterialsVos into it, so the two can
         * disagree unless the source keeps them consistent.
         */
        private String materialTotalAmount;
        private String mobilePhone;
        private String occurredProblemWhere;
        private OrderCompletionInfoBean orderCompletionInfo;
        private OrderHandleOptionBean orderHandleOption;
        private String orderStatus;
        private String orderStatusDictText;
        private String problemDescription;
        private String projectName;
        private String projectId;
        /**
         * Spelled realName with a capital N, while ServeStaffVosBean uses realname. Under exact
         * key matching these bind to different JSON keys.
         */
        private String realName;
        private String repairCategory;
        private String serialNumber;
        private String startRepairTime;
        private String urgencyDegree;
        /**
         * Each list is null, not empty, until set. Callers must null-check before iterating, and
         * the setters store the caller's list itself, so later changes to that list show through
         * the getter.
         */
        private List<BuyServeVosBean> buyServeVos;
        /**
         * In this scope FileDtosBean means ResultBean.FileDtosBean. That type differs from the
         * element type of OrderCompletionInfoBean.fileDtos even though the fields match.
         */
        private List<FileDtosBean> fileDtos;
        private List<RepairMaterialsVosBean> repairMaterialsVos;
        private List<ServeStaffVosBean> serveStaffVos;

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getOrderStatusDictText() {
            return orderStatusDictText;
        }

        public void setOrderStatusDictText(String orderStatusDictText) {
            this.orderStatusDictText = orderStatusDictText;
        }

        public String getMaintenanceStatusDictText() {
            return maintenanceStatusDictText;
        }

        public void setMaintenanceStatusDictText(String maintenanceStatusDictText) {
            this.maintenanceStatusDictText = maintenanceStatusDictText;
        }

        public String getMaintenanceStatus() {
            return maintenanceStatus;
        }

        public void setMaintenanceStatus(String maintenanceStatus) {
            this.maintenanceStatus = maintenanceStatus;
        }
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMaterialTotalAmount() {
            return materialTotalAmount;
        }

        public void setMaterialTotalAmount(String materialTotalAmount) {
            this.materialTotalAmount = materialTotalAmount;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getOccurredProblemWhere() {
            return occurredProblemWhere;
        }

        public void setOccurredProblemWhere(String occurredProblemWhere) {
            this.occurredProblemWhere = occurredProblemWhere;
        }

        public OrderHandleOptionBean getOrderHandleOption() {
            return orderHandleOption;
        }

        public void setOrderHandleOption(OrderHandleOptionBean orderHandleOption) {
            this.orderHandleOption = orderHandleOption;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }



        public String getProblemDescription() {
            return problemDescription;
        }

        public void setProblemDescription(String problemDescription) {
            this.problemDescription = problemDescription;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRepairCategory() {
            return repairCategory;
        }

        public void setRepairCategory(String repairCategory) {
            this.repairCategory = repairCategory;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getStartRepairTime() {
            return startRepairTime;
        }

        public void setStartRepairTime(String startRepairTime) {
            this.startRepairTime = startRepairTime;
        }

        public String getUrgencyDegree() {
            return urgencyDegree;
        }

        public void setUrgencyDegree(String urgencyDegree) {
            this.urgencyDegree = urgencyDegree;
        }

        public List<BuyServeVosBean> getBuyServeVos() {
            return buyServeVos;
        }

        public void setBuyServeVos(List<BuyServeVosBean> buyServeVos) {
            this.buyServeVos = buyServeVos;
        }

        public List<FileDtosBean> getFileDtos() {
            return fileDtos;
        }

        public void setFileDtos(List<FileDtosBean> fileDtos) {
            this.fileDtos = fileDtos;
        }

        public List<RepairMaterialsVosBean> getRepairMaterialsVos() {
            return repairMaterialsVos;
        }

        public void setRepairMaterialsVos(List<RepairMaterialsVosBean> repairMaterialsVos) {
            this.repairMaterialsVos = repairMaterialsVos;
        }

        public List<ServeStaffVosBean> getServeStaffVos() {
            return serveStaffVos;
        }

        public void setServeStaffVos(List<ServeStaffVosBean> serveStaffVos) {
            this.serveStaffVos = serveStaffVos;
        }

        public EvaluateVOBean getEvaluateVO() {
            return evaluateVO;
        }

        public void setEvaluateVO(EvaluateVOBean evaluateVO) {
            this.evaluateVO = evaluateVO;
        }

        public OrderCompletionInfoBean getOrderCompletionInfo() {
            return orderCompletionInfo;
        }

        public void setOrderCompletionInfo(OrderCompletionInfoBean orderCompletionInfo) {
            this.orderCompletionInfo = orderCompletionInfo;
        }

        /**
         * Evaluation block whose every value is a String, so ratings or scores need parsing by the
         * caller.
         */
        public static class EvaluateVOBean {

            private String chargingStandard;
            private String evaluate;
            private String responseSpeed;
            /**
             * SerializedName binds the JSON key serialNumber to this field, so the Java accessor
             * is getSerialNumberX. The field can be renamed without changing the key, but removing
             * the annotation would make the JSON key have to match the new field name.
             */
            @SerializedName("serialNumber")
            private String serialNumberX;
            private String serviceTechnology;
            private String serviceStaff;

            public String getServiceStaff() {
                return serviceStaff;
            }

            public void setServiceStaff(String serviceStaff) {
                this.serviceStaff = serviceStaff;
            }

            public String getChargingStandard() {
                return chargingStandard;
            }

            public void setChargingStandard(String chargingStandard) {
                this.chargingStandard = chargingStandard;
            }

            public String getEvaluate() {
                return evaluate;
            }

            public void setEvaluate(String evaluate) {
                this.evaluate = evaluate;
            }

            public String getResponseSpeed() {
                return responseSpeed;
            }

            public void setResponseSpeed(String responseSpeed) {
                this.responseSpeed = responseSpeed;
            }

            public String getSerialNumberX() {
                return serialNumberX;
            }

            public void setSerialNumberX(String serialNumberX) {
                this.serialNumberX = serialNumberX;
            }

            public String getServiceTechnology() {
                return serviceTechnology;
            }

            public void setServiceTechnology(String serviceTechnology) {
                this.serviceTechnology = serviceTechnology;
            }
        }

        /**
         * Completion block. It carries its own list of attached files, separate from
         * ResultBean.fileDtos.
         */
        public static class OrderCompletionInfoBean {

            private String completeTime;
            private String completionRemark;
            /**
             * Both income values are text, and nothing checks that totalChargesIncome covers
             * hourFeeIncome.
             */
            private String hourFeeIncome;
            private String totalChargesIncome;
            /**
             * Inside this class, the simple name FileDtosBean resolves to the member class
             * declared just below, which shadows ResultBean.FileDtosBean. A list from one cannot
             * be passed to the other's setter without copying each element.
             */
            private List<FileDtosBean> fileDtos;

            public String getCompleteTime() {
                return completeTime;
            }

            public void setCompleteTime(String completeTime) {
                this.completeTime = completeTime;
            }

            public String getCompletionRemark() {
                return completionRemark;
            }

            public void setCompletionRemark(String completionRemark) {
                this.completionRemark = completionRemark;
            }

            public String getHourFeeIncome() {
                return hourFeeIncome;
            }

            public void setHourFeeIncome(String hourFeeIncome) {
                this.hourFeeIncome = hourFeeIncome;
            }

            public String getTotalChargesIncome() {
                return totalChargesIncome;
            }

            public void setTotalChargesIncome(String totalChargesIncome) {
                this.totalChargesIncome = totalChargesIncome;
            }

            public List<FileDtosBean> getFileDtos() {
                return fileDtos;
            }

            public void setFileDtos(List<FileDtosBean> fileDtos) {
                this.fileDtos = fileDtos;
            }

            /**
             * Same five fields as ResultBean.FileDtosBean but a distinct type. A change to one
             * class's fields must be repeated in the other if both are to stay alike.
             */
            public static class FileDtosBean {

                /**
                 * Snake-case field names are the JSON key names, since no SerializedName
                 * annotation is present.
                 */
                private String absolute_path;
                private String bucket_name;
                /**
                 * File size is held as text, not a number.
                 */
                private String file_size;
                private String original_name;
                private String relative_path;

                public String getAbsolute_path() {
                    return absolute_path;
                }

                public void setAbsolute_path(String absolute_path) {
                    this.absolute_path = absolute_path;
                }

                public String getBucket_name() {
                    return bucket_name;
                }

                public void setBucket_name(String bucket_name) {
                    this.bucket_name = bucket_name;
                }

                public String getFile_size() {
                    return file_size;
                }

                public void setFile_size(String file_size) {
                    this.file_size = file_size;
                }

                public String getOriginal_name() {
                    return original_name;
                }

                public void setOriginal_name(String original_name) {
                    this.original_name = original_name;
                }

                public String getRelative_path() {
                    return relative_path;
                }

                public void setRelative_path(String relative_path) {
                    this.relative_path = relative_path;
                }
            }
        }

        /**
         * Five independent boolean flags. Nothing here stops several of them from being true at
         * once.
         */
        public static class OrderHandleOptionBean {

            /**
             * Primitive boolean, so any flag not set reads false, which means an unset instance
             * offers no action as true.
             */
            private boolean cancel;
            private boolean handleOver;
            private boolean handleStart;
            private boolean settle;
            private boolean take;

            public boolean isCancel() {
                return cancel;
            }

            public void setCancel(boolean cancel) {
                this.cancel = cancel;
            }

            public boolean isHandleOver() {
                return handleOver;
            }

            public void setHandleOver(boolean handleOver) {
                this.handleOver = handleOver;
            }

            public boolean isHandleStart() {
                return handleStart;
            }

            public void setHandleStart(boolean handleStart) {
                this.handleStart = handleStart;
            }

            public boolean isSettle() {
                return settle;
            }

            public void setSettle(boolean settle) {
                this.settle = settle;
            }

            public boolean isTake() {
                return take;
            }

            public void setTake(boolean take) {
                this.take = take;
            }
        }

        /**
         * One purchased service line. Quantity and price are text, and no method multiplies them.
         */
        public static class BuyServeVosBean {

            private String id;
            private String number;
            /**
             * Same mapping as in EvaluateVOBean: the JSON key serialNumber fills serialNumberX.
             */
            @SerializedName("serialNumber")
            private String serialNumberX;
            private String serveId;
            private String serveItem;
            /**
             * Price kept as text, so formatting and any arithmetic are left to the caller.
             */
            private String transactionPrice;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getSerialNumberX() {
                return serialNumberX;
            }

            public void setSerialNumberX(String serialNumberX) {
                this.serialNumberX = serialNumberX;
            }

            public String getServeId() {
                return serveId;
            }

            public void setServeId(String serveId) {
                this.serveId = serveId;
            }

            public String getServeItem() {
                return serveItem;
            }

            public void setServeItem(String serveItem) {
                this.serveItem = serveItem;
            }

            public String getTransactionPrice() {
                return transactionPrice;
            }

            public void setTransactionPrice(String transactionPrice) {
                this.transactionPrice = transactionPrice;
            }

        }

        /**
         * Staff entry. It has its own mobilePhone and realname, which are separate from the
         * order-level mobilePhone and realName in ResultBean.
         */
        public static class ServeStaffVosBean {

            private String academicTitle;
            private String avatar;
            private String empNo;
            private String mobilePhone;
            /**
             * Lower-case realname here against realName in ResultBean. The two bind to different
             * keys under exact matching.
             */
            private String realname;
            private String userId;

            public String getAcademicTitle() {
                return academicTitle;
            }

            public void setAcademicTitle(String academicTitle) {
                this.academicTitle = academicTitle;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getEmpNo() {
                return empNo;
            }

            public void setEmpNo(String empNo) {
                this.empNo = empNo;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * Material line. number, price and totalAmount are all text, and totalAmount is stored as
         * given rather than computed as number times price.
         */
        public static class RepairMaterialsVosBean {

            private String materialCode;
            /**
             * Starts as an empty string, so getMaterialName on a freshly constructed instance
             * returns non-null. setMaterialName can still store null, unlike the other fields
             * here, which start null.
             */
            private String materialName = "";
            private String number;
            private String price;
            private String id;
            /**
             * Stored independently, with no check against number and price. For example, number
             * "2" and price "5" do not produce "10" here.
             */
            private String totalAmount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMaterialCode() {
                return materialCode;
            }

            public void setMaterialCode(String materialCode) {
                this.materialCode = materialCode;
            }

            public String getMaterialName() {
                return materialName;
            }

            public void setMaterialName(String materialName) {
                this.materialName = materialName;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }
        }

        /**
         * File entry type for ResultBean.fileDtos. It is separate from the identically shaped
         * class nested in OrderCompletionInfoBean.
         */
        public static class FileDtosBean {

            private String absolute_path;
            private String bucket_name;
            private String file_size;
            private String original_name;
            private String relative_path;

            public String getAbsolute_path() {
                return absolute_path;
            }

            public void setAbsolute_path(String absolute_path) {
                this.absolute_path = absolute_path;
            }

            public String getBucket_name() {
                return bucket_name;
            }

            public void setBucket_name(String bucket_name) {
                this.bucket_name = bucket_name;
            }

            public String getFile_size() {
                return file_size;
            }

            public void setFile_size(String file_size) {
                this.file_size = file_size;
            }

            public String getOriginal_name() {
                return original_name;
            }

            public void setOriginal_name(String original_name) {
                this.original_name = original_name;
            }

            public String getRelative_path() {
                return relative_path;
            }

            public void setRelative_path(String relative_path) {
                this.relative_path = relative_path;
            }
        }
    }
}
