/*
 * Phone helpers: the country code list is read from a bundled JSON asset, and numbers are
 * formatted or masked with libphonenumber. Each method reports failure softly, with null for the
 * list and the untouched input for the strings.
 */
package com.veltetro.lava.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.data.CountryCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class PhoneUtil {

    public static List<CountryCode> loadCountryCodes() {

        List<CountryCode> countryCodes = null;
        InputStream inputStream = null;
        try {
            AssetManager am = CCApplication.getApp().getAssets();
            inputStream = am.open("country_code.json");
            // The stream's available count is taken as the file size and read in one call; a size
            // of zero returns null.
            int length = inputStream.available();
            if (length <= 0) {
                return null;
            }
            byte[] buffer = new byte[length];
            inputStream.read(buffer);

            String jsonString = new String(buffer, "UTF-8");
            // Blank text leaves the list null.
            if (!TextUtils.isEmpty(jsonString)) {
                Type type = new TypeToken<List<CountryCode>>() {
                }.getType();
                countryCodes = new Gson().fromJson(jsonString, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors while opening, reading or parsing the JSON also return null; the finally
            // block still closes the stream.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return countryCodes;
    }

    /**
     * 根据默认地区码解析手机号,转换为国际号码
     */
    public static String formatInternational(String phoneNumber, String defaultRegion) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Parse and format errors are caught below, and the original string is returned.
            Phonenumber.PhoneNumber pn = phoneUtil.parse(phoneNumber, defaultRegion);
            return phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }



    public static String maskPhoneNumber(String phoneNumber) {
        String masked = phoneNumber;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // With no default region, the number must carry its country code, such as a leading +,
            // or parse throws and the input comes back unchanged.
            Phonenumber.PhoneNumber p = phoneUtil.parse(phoneNumber, null);
            masked = "+" + p.getCountryCode() + " ";
            String nationNumber = p.getNationalNumber() + "";
            // Digits at positions 3 to 6 become ****, so an 11-digit national number shows its
            // first 3 and last 4 digits. Seven digits or fewer leave only the "+code " prefix,
            // with no digits.
            if (nationNumber.length() > 7) {
                String head = nationNumber.substring(0, 3);
                String last = nationNumber.substring(7);
                masked = masked + head + "****" + last;
            }
        } catch (Exception e) {
            Logger.log(Logger.DEFAULT_TAG, "", e);
            return phoneNumber;
        }
        return masked;
    }
}
