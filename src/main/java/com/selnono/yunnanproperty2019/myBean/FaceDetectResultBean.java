/*
 * Holds a face detection response: a nested ResultBean with a pass flag, a numeric score and a
 * reference picture string, plus a top-level message string.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * aipface/facedetect 接口的返回
 */
public class FaceDetectResultBean {
    private ResultBean result;
    private String message;

    public ResultBean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        private boolean pass;
        /**
         * Reads 0.0 when never set, so an absent score can't be told apart from a zero one.
         */
        private double score;
        private String referenceicture;

        public boolean isPass() {
            return pass;
        }

        public double getScore() {
            return score;
        }

        public String getReferenceicture() {
            return referenceicture;
        }
    }
}
