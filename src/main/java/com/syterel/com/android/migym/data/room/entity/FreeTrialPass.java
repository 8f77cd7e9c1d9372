/*
 * Room entity for a member's free trial pass at a gym; Room generates the integer id, while the
 * dates and the status are plain strings.
 */
package com.syterel.com.android.migym.data.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "free_trial_passes")
public class FreeTrialPass {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String gymId;
    public String memberId;
    public String startDate;
    public String endDate;
    public String status;
}
