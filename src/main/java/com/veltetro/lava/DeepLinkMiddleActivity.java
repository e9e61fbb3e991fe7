/*
 * Receives a deep link, either as link properties from LinkedME or as an in-app H5 URL string. It
 * copies the page, space, channel, topic and feed identifiers into shared fields and forwards to a
 * single screen. onCreate must fill the six fields before routeToTarget reads them. Link-property
 * routing runs at once but needs a logged-in user. URL routing runs one second later on the main
 * thread. With neither input, the activity just finishes.
 */
package com.veltetro.lava;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltetro.base.util.ErrorHandler;
import com.veltetro.base.util.Logger;
import com.veltetro.html.webview.UrlParamUtils;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.ui.login.InviteCodeActivity;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DeepLinkMiddleActivity extends CCActivity
{
    /**
     * Routing state filled by onCreate and read by routeToTarget. Each field starts empty, but a
     * map lookup sets it to null when the key is missing.
     */
    String pageName = "";
    String sId = "";
    String channelId = "";
	String feedId = "";
	String topicId = "";
	String spaceCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(LinkedME.TAG, "onCreate: MiddleActivity is called.");
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject universalObject = getIntent().getParcelableExtra("lmUniversalObject");

        String inAppHUrl = getIntent().getStringExtra("in_app_h5_url");

		if (universalObject != null) {
			Logger.info(LinkedME.TAG, "title " + universalObject.getTitle());
			Logger.info(LinkedME.TAG, "control " + (linkProperties != null ? linkProperties.getControlParams() : null));
			Logger.info(LinkedME.TAG, "metadata " + universalObject.getMetadata());
		}
 
        if(linkProperties != null){
            Logger.info(LinkedME.TAG, "Channel " + linkProperties.getChannel());
            Logger.info(LinkedME.TAG, "control params " + linkProperties.getControlParams());
            Logger.info(LinkedME.TAG, "link(\u6df1\u5ea6\u94fe\u63a5) " + linkProperties.getLMLink());

            HashMap<String, String> paramMap = linkProperties.getControlParams();

            // When no user is logged in, checkAppLogin has already opened the global screen, so
            // this activity only finishes and skips routing.
            if(!checkAppLogin(paramMap)){
                finish();
                return;
            }

            pageName = paramMap.get("page");
            sId = paramMap.get("s");
			spaceCode = paramMap.get("c");
            channelId = paramMap.get("ch");
            topicId = paramMap.get("t");
			feedId = paramMap.get("f");

            routeToTarget();

        }else if(!TextUtils.isEmpty(inAppHUrl)){

            pageName = getIntent().getStringExtra("in_app_h5_url_page");
            sId = UrlParamUtils.getParam(inAppHUrl, "s");
			spaceCode = UrlParamUtils.getParam(inAppHUrl, "c");
            channelId = UrlParamUtils.getParam(inAppHUrl, "ch");
            topicId = UrlParamUtils.getParam(inAppHUrl, "t");
			feedId = UrlParamUtils.getParam(inAppHUrl, "f");
			//incase is short space deep link
			if(TextUtils.isEmpty(sId) && TextUtils.isEmpty(spaceCode)){
				// A URL exactly 7 characters longer than the share domain is treated as domain
				// plus code. For example, with a 10-character domain and a 17-character URL, the
				// code is the substring from index 11, which is 6 characters.
				if(inAppHUrl.toLowerCase().length() == (7 + SecretKeys.getShareDomain().length())){
					spaceCode = inAppHUrl.substring(SecretKeys.getShareDomain().length() + 1, inAppHUrl.length());
					Logger.debug(LinkedME.TAG, "short space link:" + spaceCode);
				}
			}
			
            // empty() emits no items, so only doOnComplete fires, calling routeToTarget one second
            // later on the main thread.
            Observable.empty()
                    .delay(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> routeToTarget())
                    .subscribe(new ErrorHandler());
        }else{
            finish();
        }
    }

	/**
	 * Picks a destination from pageName. An empty, "home" or unrecognised page goes to openHome.
	 * Pages that need a space fall back to openHome when the parsed space id is zero or less.
	 */
	private void routeToTarget(){
		if(TextUtils.isEmpty(pageName)){
			openHome();
		}else if(pageName.equals("home")){
			openHome();
		}else if(pageName.equals("space") || pageName.equals("join")){
			Intent intent = new Intent(this, InviteCodeActivity.class);
			intent.putExtra("space_code", spaceCode);
			startActivity(intent);
			finish();
		}else if(pageName.equals("channel")) {
			long space_id = AppUtils.parseLongSafe(sId);
			long channel_id = AppUtils.parseLongSafe(channelId);
			// The channel is opened only if the space id is positive and the application already
			// holds that space. Otherwise, for example with s="0", it goes home.
			if (space_id > 0 && CCApplication.getInstance2().getSpaceById(space_id) != null) {
				ActivityNavigator.openGlobal(this, 1, space_id, channel_id);
				finish();
			} else {
				openHome();
			}
		}else if(pageName.equals("topic")) {
			long topic_id = AppUtils.parseLongSafe(topicId);

			long space_id = AppUtils.parseLongSafe(sId);
			if (space_id <= 0) {
				openHome();
			}else{
                // Only the space id is checked here. The topic id and spaceCode are passed through
                // as parsed, with -1 in the third position.
                ActivityNavigator.openSubjectFlowStyle(
                		this,
						space_id,
						-1,
						topic_id,
						spaceCode
				);
				finish();

			}
		}else if(pageName.equals("feed")) {
			long feed_id = AppUtils.parseLongSafe(feedId);

			long space_id = AppUtils.parseLongSafe(sId);
			long channel_id = AppUtils.parseLongSafe(channelId);
			if (space_id <= 0) {
				openHome();
			}else{
                ActivityNavigator.openStory(
                		this,
						space_id,
                        feed_id,
                        true,
						spaceCode
				);
			}
            // Runs after either branch. On the fallback, openHome has already called finish.
            finish();
		}else if(pageName.equals("msg")) {
			long space_id = AppUtils.parseLongSafe(sId);

			if (space_id > 0 && CCApplication.getInstance2().getSpaceById(space_id) != null) {
				ActivityNavigator.openGlobal(this, 2, space_id, -1);
				finish();
			} else {
				openHome();
			}
		}else if(pageName.equals("chat")) {
			// chat reads its user id from the same s parameter that other pages use as the space
			// id, and opens without any check.
			long user_id = AppUtils.parseLongSafe(sId);
			ActivityNavigator.openGlobal(this, 3, user_id, -1);
			finish();
		}else{
			openHome();
		}
	}

	private void openHome(){
		ActivityNavigator.openGlobal(this);
        finish();
	}

    /**
     * Returns true only when the application reports a logged-in user. Otherwise it opens the
     * global screen and returns false, leaving finish to the caller.
     */
    private boolean checkAppLogin(Map paramMap){
        Logger.debug("dev", "checkAppLogin");
        if(paramMap != null){
            String page = (String) paramMap.get("page");
        }
        if(!CCApplication.getInstance2().isLoggedIn()){
            Logger.debug("dev", "paramMap：" + paramMap);
            ActivityNavigator.openGlobal(this);
            return false;
        }else{
            return true;
        }
    }
}
