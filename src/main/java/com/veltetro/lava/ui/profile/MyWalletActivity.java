/*
 * Shows the user's wallet balance and a paged list of wallet transaction records, and opens a
 * withdrawal screen. Records are requested from the HTTP API 20 per page on an IO thread, and the
 * results are handled on the main thread. The page field is a shared cursor: loadRecords reads and
 * advances it, and the load-more listener checks it, with -1 meaning the last page was reached.
 * The balance is fetched on every resume, so a changed value shows when the user returns. A
 * successful withdrawal result resets paging to the first page, so the list is replaced rather
 * than extended.
 */
package com.veltetro.lava.ui.profile;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.WalletTransData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.VideoPlayActivity;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.ui.profile.adapter.WalletRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Map;

public class MyWalletActivity extends VideoPlayActivity {

  @BindView(R.id.page_title)
  TextView pageTitle;
  @BindView(R.id.right_btn)
  ImageView rightBtn;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_div_line)
  View toolbarDivLine;
  @BindView(R.id.money_count)
  TextView moneyCount;
  @BindView(R.id.redraw_money)
  TextView redrawMoney;
  @BindView(R.id.wallet_record_list)
  RecyclerView walletRecordList;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  private WalletRecordAdapter adapter;
  /**
   * Next page to request, starting at 1. It becomes -1 once a page comes back empty, and is reset
   * to 1 after a successful withdrawal.
   */
  private int page = 1;

  /**
   * Last balance received from the server, kept so it can be handed to the withdrawal screen; it
   * stays 0 until the first balance response arrives.
   */
  private float balance = 0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the soft keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    setContentView(R.layout.ac_my_wallet);
    toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    initViews();
    loadInitialData();
  }

  private void onBackClicked(View v) {
    finish();
  }

  private void loadInitialData() {
    loadRecords();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onResume also runs on first show, so the balance is loaded here instead of in onCreate.
    loadBalance();
  }

  private void initViews() {
    adapter = new WalletRecordAdapter(this);
    walletRecordList
        .addItemDecoration(
            new DividerItemDecoration2(this, R.color.white, dp2px(25.0F)));
    walletRecordList.setLayoutManager(new LinearLayoutManager(this));
    walletRecordList.setAdapter(adapter);
    rightBtn.setVisibility(View.GONE);
    pageTitle.setText(R.string.my_wallet);
    // Pull-to-refresh is turned off; only load-more at the end of the list asks for further pages.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onRefresh(refreshLayout));
  }

  private void onRefresh(RefreshLayout refreshLayout) {

    // Once the cursor is -1, no request is made and the footer is told that all data has been
    // loaded.
    if (page < 0) {
      refreshLayout.finishLoadMoreWithNoMoreData();
      return;
    }
    loadRecords();
  }

  private void loadRecords() {

    addDisposable(CCApplication.getInstance()
        .getHttpApi()
        .getWalletRecords(page, 20, -1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<WalletTransData>>() {
          @Override
          public void onSuccess(CommonRsp<WalletTransData> rsp) {
            // A non-zero code leaves page unchanged, so the next load-more asks for the same page
            // again.
            if (rsp.getCode() == 0) {
              WalletTransData data = rsp.getData();
              if (AppUtils.isNotEmpty(data.records)) {
                // The first page replaces the records shown; later pages are added after them.
                if (page == 1) {
                  adapter.setRecords(data.records);
                } else {
                  adapter.appendRecords(data.records);
                }
                // Example: after page 1 returns its records, the cursor becomes 2 and the next
                // load-more requests page 2.
                page++;
              }
              else {
                // -1 marks that there are no more pages to load
                page = -1;
              }
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            // Stops the load-more indicator once the response has been handled.
            refreshLayout.finishLoadMore();
          }
        }));
  }

  @OnClick(R.id.redraw_money)
  public void onViewClicked() {
    Intent intent = new Intent(this, WithDrawActivity.class);
    // Passes the last fetched balance, which is 0 if no balance response has arrived yet.
    intent.putExtra("aviliableBalance", balance);
    startActivityForResult(intent, 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      // Resetting to page 1 makes the reload replace the list, and it also restarts paging if the
      // cursor had reached -1.
      page = 1;
      loadRecords();
    }
  }

  private void loadBalance() {
    addDisposable(CCApplication.getInstance()
        .getHttpApi()
        .getBalance()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<Map<String, Float>>>() {
          @Override
          @SuppressLint("DefaultLocale")
          public void onSuccess(CommonRsp<Map<String, Float>> rsp) {
            if (rsp.getCode() == 0) {
              Map<String, Float> data = rsp.getData();
              if (AppUtils.isMapNotEmpty(data)) {
                balance = data.get("available_balance");
                // Formats to two decimals in the device's default locale, e.g. 12.5 is shown as
                // 12.50.
                moneyCount.setText(String.format("%.2f", balance));
              }
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
          }
        }));
  }
}
