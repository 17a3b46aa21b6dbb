package com.dorrafen.micropay.sdk.dao;

// Written in the form greenDAO generates.
/**
 * Entity mapped to table "CERTIFY_SUBMIT_TIME": when a user last submitted certificate photos.
 */
public class CertifySubmitTime {

    private Long id;
    private String userId;
    private Long submitTime;

    public CertifySubmitTime(Long id, String userId, Long submitTime) {
        this.id = id;
        this.userId = userId;
        this.submitTime = submitTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

}
