/*
 * Carries a space's counts: feeds and members from yesterday, total members, a split by sex and by
 * age group. The two "other" counts are not taken as stored but are worked out from the total each
 * time they are read.
 */
package com.veltetro.lava.data;

public class SpaceStats {
    private long space_id;
    private int yesterday_feed_count;
    private int yesterday_member_count;
    private int member_count;
    private int female_count;
    private int male_count;
    private int other_sex_count;
    private int generation80_count;
    private int generation85_count;
    private int generation90_count;
    private int generation95_count;
    private int other_age_count;

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public int getYesterday_feed_count() {
        return yesterday_feed_count;
    }

    public void setYesterday_feed_count(int yesterday_feed_count) {
        this.yesterday_feed_count = yesterday_feed_count;
    }

    public int getYesterday_member_count() {
        return yesterday_member_count;
    }

    public void setYesterday_member_count(int yesterday_member_count) {
        this.yesterday_member_count = yesterday_member_count;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getFemale_count() {
        return female_count;
    }

    public void setFemale_count(int female_count) {
        this.female_count = female_count;
    }

    public int getMale_count() {
        return male_count;
    }

    public void setMale_count(int male_count) {
        this.male_count = male_count;
    }

    public int getGeneration80_count() {
        return generation80_count;
    }

    public void setGeneration80_count(int generation80_count) {
        this.generation80_count = generation80_count;
    }

    public int getGeneration85_count() {
        return generation85_count;
    }

    public void setGeneration85_count(int generation85_count) {
        this.generation85_count = generation85_count;
    }

    public int getGeneration90_count() {
        return generation90_count;
    }

    public void setGeneration90_count(int generation90_count) {
        this.generation90_count = generation90_count;
    }

    public int getGeneration95_count() {
        return generation95_count;
    }

    public void setGeneration95_count(int generation95_count) {
        this.generation95_count = generation95_count;
    }

    public int getOther_sex_count() {

        // Recomputes the value from the total on each call and overwrites the stored field. For
        // example, 100 members with 40 male and 50 female gives 10. A value passed to the setter
        // is replaced on the next read.
        other_sex_count = member_count - male_count - female_count;

        return other_sex_count;
    }

    /**
     * The stored value is overwritten by the next getOther_sex_count call.
     */
    public void setOther_sex_count(int other_sex_count) {
        this.other_sex_count = other_sex_count;
    }

    public int getOther_age_count() {

        // Subtracts the four age-group counts from the total on each call. For example, 100
        // members with 10, 20, 30 and 25 in the groups gives 15. As with the sex split, any set
        // value is replaced here.
        other_age_count = member_count - generation80_count - generation85_count - generation90_count - generation95_count;

        return other_age_count;
    }

    /**
     * The stored value is overwritten by the next getOther_age_count call.
     */
    public void setOther_age_count(int other_age_count) {
        this.other_age_count = other_age_count;
    }
}
