/*
 * Models the getAuthSts answer. The outer object holds only data, which stays null until set.
 * DataBean carries the temporary access key pair and security token, plus the endpoint, bucket,
 * object prefix and domain that an upload goes to. Every member is a plain getter or setter with
 * no checks, so any field may still be null when read.
 */
package com.dorrivan.labapposs.bean;

/**
 * The upload service's answer to getAuthSts: STS credentials and where to put the file.
 */
public class AuthInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String endpoint;
        private String bucket;
        /**
         * pre_object keeps its underscore in both the field and its accessors. The tests read it
         * as "upload", the folder that a cloud upload's path starts with, e.g.
         * /upload/Cloudnotes.txt.
         */
        private String pre_object;
        private String domain;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getPre_object() {
            return pre_object;
        }

        public void setPre_object(String pre_object) {
            this.pre_object = pre_object;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }
}
