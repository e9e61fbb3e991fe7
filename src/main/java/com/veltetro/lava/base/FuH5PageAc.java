/*
 * Web page screen with a more-button panel of link actions. Links that ActivityNavigator.routeUrl
 * accepts go to ActivityNavigator, and other links load in the web view. The starting url is
 * checked once in onCreate, and each link the page tries to load is checked again; a match
 * finishes this screen. The panel's choices open, copy or share the url, or start a reward flow
 * built from a Feed made on the spot.
 */
package com.veltetro.lava.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.R;
import com.veltetro.lava.base.dialog.ActionPanel;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.PageLink;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class FuH5PageAc extends VideoEnableWebViewAc {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning right after finish keeps the listeners below from being set on a screen that
		// is closing.
		if (ActivityNavigator.routeUrl(this, url)) {
			this.finish();
			return;
		}
		menuButton.setOnClickListener((v) -> {
			onMoreClicked(v);
		});


		// This client replaces any client the parent class set.
		webView.setWebViewClient(new BridgeWebViewClient(webView) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (ActivityNavigator.routeUrl(FuH5PageAc.this, url)) {
					FuH5PageAc.this.finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView webView, final String url) {
				super.onPageFinished(webView, url);
				Message message = FuH5PageAc.this.handler.obtainMessage();
				// Each finished page load sends message 1101 to the inherited handler.
				message.what = 1101;
				FuH5PageAc.this.handler.sendMessage(message);
			}
		});
	}

	private void onMoreClicked(View v) {
		showShareDialog();
	}

	private void showShareDialog (){
		ActionPanel panel = new ActionPanel(this, url);
		panel.setActionListener((p, id)->{onActionSelected(p, id);});
		panel.show();
	}

	private void onActionSelected(ActionPanel p, int id){
		// Ids 0 to 4 map to the five actions; any other id does nothing.
		if (id == 0) {
			AppUtils.openUrl(url);
		} else if (id == 1) {
			AppUtils.copyToClipboard(BaseApplication.getApp(), url);
			ToastUtils.showToast(R.string.operate_sucess);
		} else if(id == 2){
			AppUtils.shareText(url);
		} else if(id == 3){
			ActivityNavigator.openPrivateChatRewardForFeed(this, buildFeed());
		} else if(id == 4){
			ActivityNavigator.openChannelRewardForFeed(this, buildFeed());
		}
	}

	Feed buildFeed(){
		Feed feed = new Feed();
		// The feed carries type 7 and a page link that holds the url and the formatted title text.
		feed.setType(7);
		PageLink pageLink = new PageLink();
		pageLink.setLink_url(url);
		pageLink.setTitle(ToastUtils.formatText(titleView.getText().toString()));
		feed.setPage_link(pageLink);
		return feed;
	}

}
