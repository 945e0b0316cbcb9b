// Replacement for the codbking date dialog's OnChangeLisener, in its date-range form (a utility
// library no registry serves): told the start and end dates whenever either picker changes.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date startDate, Date endDate);
}
