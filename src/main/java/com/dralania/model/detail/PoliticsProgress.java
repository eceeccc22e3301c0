/*
 * Bean whose two getters implement IPoliticsProgress, seen from Kotlin as the properties
 * operationStatus and createTime_format; the setters are extra to that interface.
 */
package com.dralania.model.detail;

import com.dralania.model.IPoliticsProgress;

/** One step of a politics item's progress as the detail sends it. */
public class PoliticsProgress implements IPoliticsProgress {
    /**
     * Kept as a String, unlike PoliticsListItem, whose status is an Integer.
     */
    private String operationStatus;
    private String createTime_format;

    @Override
    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    @Override
    public String getCreateTime_format() {
        return createTime_format;
    }

    public void setCreateTime_format(String createTime_format) {
        this.createTime_format = createTime_format;
    }
}
