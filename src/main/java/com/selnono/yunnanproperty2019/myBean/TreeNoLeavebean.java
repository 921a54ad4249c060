/*
 * The result is a flat list of tree nodes, each with an id, treeName, parentId and treeType. The
 * hierarchy exists only as each node's parentId pointing at another node's id.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * depart/getTree、resource/queryResourceTree 接口的返回
 */
public class TreeNoLeavebean {
    private List<TreeNoLeavebean.ResultBean> result;

    public List<TreeNoLeavebean.ResultBean> getResult() {
        return result;
    }

    /**
     * Setters on the list, id and treeName let callers replace or build nodes by hand, while
     * parentId and treeType have no setters.
     */
    public void setResult(List<TreeNoLeavebean.ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String id;
        private String treeName;
        private String parentId;
        private String treeType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTreeName() {
            return treeName;
        }

        public void setTreeName(String treeName) {
            this.treeName = treeName;
        }

        public String getParentId() {
            return parentId;
        }

        public String getTreeType() {
            return treeType;
        }
    }
}
