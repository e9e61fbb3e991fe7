/*
 * Mutable holder for one country choice: an integer id, a display name and a CountryCode object.
 * Each is set and read on its own, with no validation and nothing keeping the three consistent.
 */
package com.veltetro.lava.ui.login;

import com.veltetro.lava.data.CountryCode;

public class CountryPickerState {

    private int countryId;

    private String countryName;

    private CountryCode country;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }
}
