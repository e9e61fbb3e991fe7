/*
 * Shows a pick list of countries and hands the tapped one back to the calling screen. onCreate
 * fills a RecyclerView with a CountryAdapter over the list that loadCountries builds. Each row's
 * tap calls pick, which puts the CountryCode in the result Intent and ends the activity, while the
 * back button only finishes it.
 */
package com.veltetro.lava.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.CountryCode;
import com.veltetro.lava.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the countries with their calling codes, sorted by English name. A tap returns the picked
 * CountryCode under "countryCode" with RESULT_OK; back returns RESULT_CANCELED.
 */
public class CountryCodeActivity extends CCActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_country_code);
        findViewById(R.id.country_code_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.country_code_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is built on the main thread inside onCreate, so the screen's first frame waits
        // until loadCountries returns.
        list.setAdapter(new CountryAdapter(loadCountries()));
    }

    /**
     * The bundled country_code.json when present, else every region libphonenumber knows, named
     * through Locale.
     */
    static List<CountryCode> loadCountries() {
        List<CountryCode> countries = PhoneUtil.loadCountryCodes();
        // A null result and an empty result from PhoneUtil both fall back to libphonenumber, which
        // builds a fresh list.
        if (countries == null || countries.isEmpty()) {
            countries = new ArrayList<>();
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            for (String region : util.getSupportedRegions()) {
                // A Locale with an empty language and only a region code names the country itself:
                // region "DE" gives "Germany" for Locale.ENGLISH, and getCountryCodeForRegion
                // gives 49.
                Locale locale = new Locale("", region);
                countries.add(new CountryCode(region, locale.getDisplayCountry(Locale.CHINESE),
                        locale.getDisplayCountry(Locale.ENGLISH), util.getCountryCodeForRegion(region)));
            }
        }
        // The sort uses CountryCode's own natural ordering, so the class must be Comparable. It
        // covers both the bundled list and the fallback list.
        Collections.sort(countries);
        return countries;
    }

    private void pick(CountryCode country) {
        Intent data = new Intent();
        data.putExtra("countryCode", country);
        // setResult must come before finish for the caller to get RESULT_OK with the extra.
        // Without it, an activity that just finishes reports RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {

        private final List<CountryCode> countries;

        CountryAdapter(List<CountryCode> countries) {
            this.countries = countries;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.country_code_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            CountryCode country = countries.get(position);
            holder.name.setText(country.getName());
            holder.number.setText(country.getRegion(CountryCodeActivity.this));
            // The listener is set again on every bind because holders are recycled. Setting it
            // once would keep the country the holder first showed.
            holder.itemView.setOnClickListener(v -> pick(country));
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView number;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.country_code_name);
                number = view.findViewById(R.id.country_code_number);
            }
        }
    }
}
