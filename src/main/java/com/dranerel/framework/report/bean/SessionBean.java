/*
 * Carries one reporting session's id, start time, end time and sequence number; toString joins
 * them as id$start$end$seq.
 */
package com.dranerel.framework.report.bean;

public class SessionBean {

    public String sessionID;
    public long sessionStart;
    public long sessionEnd;
    public int sessionSeq;

    @Override
    public String toString() {
        return this.sessionID + "$" + this.sessionStart + "$" + this.sessionEnd + "$" + sessionSeq;
    }
}
