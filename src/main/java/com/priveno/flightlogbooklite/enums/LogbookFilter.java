package com.priveno.flightlogbooklite.enums;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.system.ApplicationContext;

/**
 * Each filter pairs an explicit operation code, by which records are discriminated, with its label
 * resource. Reordering the constants does not change the codes.
 */
public enum LogbookFilter {
    ALL(0, R.string.logbookFilter_all),
    CURRENT_MONTH(1, R.string.logbookFilter_currentMonth),
    CURRENT_YEAR(2, R.string.logbookFilter_currentYear),
    FLIGHTS(3, R.string.logbookFilter_flightsOnly),
    SYNTHETICS(4, R.string.logbookFilter_syntheticsOnly);

    private final int operation_code;
    private final int stringResource;

    /**
     * The constructor to associate LogbookFilter's fields to the constant
     * @param operation_code Basic Operation code in which records are discriminated
     * @param stringResource The resource to be translated and shown (@string/xyz)
     */
    LogbookFilter(int operation_code, int stringResource) {
        this.operation_code = operation_code;
        this.stringResource = stringResource;
    }

    public int getOperationCode() {return this.operation_code;}
    public int getStringResource() {return this.stringResource;}
    /**
     * Returns the translated label, not the constant name, so use name() wherever a stable key is
     * needed.
     */
    public String toString() {
        return ApplicationContext.get().getString(this.stringResource);
    }
}
