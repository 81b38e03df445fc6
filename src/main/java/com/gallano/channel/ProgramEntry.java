/*
 * Holds one program-guide entry: a title and a start time given as epoch seconds. The time is kept
 * as a Date plus three strings formatted in the default time zone. equals and hashCode cover time,
 * dateText, title and timeText, but not shortTime. ChannelParser.parsePrograms creates entries,
 * and StartTimeComparator orders them by time.
 */
package com.gallano.channel;

import com.gallano.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ProgramEntry {
    private String timeText;
    public String dateText;
    public String shortTime;
    public Date time;
    public String title;

    public ProgramEntry(String epochSeconds, String title) {
        this.timeText = "";
        this.dateText = "";
        this.title = "";
        this.time = null;
        // A null or empty time leaves time null, dateText and timeText empty, and shortTime null.
        // A non-numeric value throws NumberFormatException to the caller.
        if (!StringUtil.isEmpty(epochSeconds)) {
            // the time is given in seconds
            this.time = new Date(Long.parseLong(epochSeconds) * 1000);
            // For example, "90" becomes 90000 ms after the epoch. shortTime uses a fixed 24-hour
            // pattern, while dateText and timeText use the default locale's SHORT style.
            this.shortTime = new SimpleDateFormat("HH:mm").format(this.time);
            DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            DateFormat timeInstance = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            this.dateText = dateInstance.format(this.time);
            this.timeText = timeInstance.format(this.time);
        }
        // The title is set even when there is no time, and it may be null.
        this.title = title;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required. The fields are then compared with null treated as
        // equal only to null.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProgramEntry programEntry = (ProgramEntry) obj;
        if (this.time == null) {
            if (programEntry.time != null) {
                return false;
            }
        } else if (!this.time.equals(programEntry.time)) {
            return false;
        }
        if (this.dateText == null) {
            if (programEntry.dateText != null) {
                return false;
            }
        } else if (!this.dateText.equals(programEntry.dateText)) {
            return false;
        }
        if (this.title == null) {
            if (programEntry.title != null) {
                return false;
            }
        } else if (!this.title.equals(programEntry.title)) {
            return false;
        }
        if (this.timeText == null) {
            if (programEntry.timeText != null) {
                return false;
            }
            return true;
        } else if (this.timeText.equals(programEntry.timeText)) {
            return true;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // Uses the same four fields as equals, so equal entries hash equally. Each step multiplies
        // by 31 and adds the next field's hash, with null counting as 0.
        return (((((((this.time == null ? 0 : this.time.hashCode()) + 31) * 31) + (this.dateText == null ? 0 : this.dateText.hashCode())) * 31) + (this.title == null ? 0 : this.title.hashCode())) * 31) + (this.timeText != null ? this.timeText.hashCode() : 0);
    }
}
