/*
 * Contract application payload shared by the draft, submit and detail screens: parties, chosen
 * auditors, type, dates, attached files, project details and org. Only some fields have setters:
 * parties, auditors, type id, identity, project name, code name and remark. The rest are read-only
 * here, so a payload built in code carries null dates, files, id and price unless they were filled
 * by reflection. PartyListBean is a fully mutable party record, also reused by
 * ContractPartyHistoryBean.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * 合同申请的内容：草稿、提交和审批详情里的合同都用它
 */
public class ContractAddBean {
    /**
     * The setter stores the given list reference, so edits to the caller's list after setPartyList
     * also change this bean.
     */
    private List<ContractAddBean.PartyListBean> partyList;
    /**
     * Auditors reuse ContractApprvelPersonBean, the same element type returned by
     * ContractApprovelCssNomalBean.
     */
    private List<ContractApprvelPersonBean> auditorList;
    private String contractTypeId;
    private String identity;
    /**
     * signedDate, startDate and endDate have getters only, so code that builds a new payload
     * cannot set them through this class.
     */
    private String signedDate;
    private String startDate;
    private String endDate;
    private String contractType;
    /**
     * Copies and files share the package FileListBean element type, also used by the detail and
     * report beans.
     */
    private List<FileListBean> contractCopies;
    private List<FileListBean> contractFiles;
    private String projectName;
    private String codeName;
    private String remark;
    /**
     * id has no setter, so a bean created in code has a null id.
     */
    private String id;
    private String introduction;
    /**
     * ifNew is a primitive boolean with no setter, so it reads false unless set by reflection.
     */
    private boolean ifNew;
    private String orgId;
    /**
     * totalPrice is a string, so any sum or comparison needs parsing by the caller.
     */
    private String totalPrice;

    public List<ContractAddBean.PartyListBean> getPartyList() {
        return partyList;
    }

    public void setPartyList(List<ContractAddBean.PartyListBean> partyList) {
        this.partyList = partyList;
    }

    public List<ContractApprvelPersonBean> getAuditorList() {
        return auditorList;
    }

    public void setAuditorList(List<ContractApprvelPersonBean> auditorList) {
        this.auditorList = auditorList;
    }

    public String getContractTypeId() {
        return contractTypeId;
    }

    public void setContractTypeId(String contractTypeId) {
        this.contractTypeId = contractTypeId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getContractType() {
        return contractType;
    }

    public List<FileListBean> getContractCopies() {
        return contractCopies;
    }

    public List<FileListBean> getContractFiles() {
        return contractFiles;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isIfNew() {
        return ifNew;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * One contract party. Every field has a getter and setter with no checks, so blank or null
     * values pass through unchanged.
     */
    public static class PartyListBean {
        private String partyName;
        private String address;
        private String contact;
        private String broughtAccount;
        private String operator;
        private String operatorContact;
        private String legalPerson;

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getBroughtAccount() {
            return broughtAccount;
        }

        public void setBroughtAccount(String broughtAccount) {
            this.broughtAccount = broughtAccount;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getOperatorContact() {
            return operatorContact;
        }

        public void setOperatorContact(String operatorContact) {
            this.operatorContact = operatorContact;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
        }
    }
}
