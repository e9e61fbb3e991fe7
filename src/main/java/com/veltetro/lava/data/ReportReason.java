/*
 * Holds one report reason and builds the text that names who is reported.
 */
package com.veltetro.lava.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;

public class ReportReason {

    public int type; //举报类型;
    public String type_desc;   //原因

    //对应内容：
    //    nick_name 为多名用户
    //    count     为多名用户的个数
    public String nick_name;
    public long count;

    /**
     * With count below 2, the singular report_user string gets only the formatted nick name; from
     * 2 upward, report_users also receives count.
     */
    public String getReportUserStr() {
        if ( count < 2){
            return BaseApplication.getInstance().getString(R.string.report_user, ToastUtils.format(nick_name));
        }else{
            return BaseApplication.getInstance().getString(R.string.report_users, count, ToastUtils.format(nick_name));
        }
    }
}
