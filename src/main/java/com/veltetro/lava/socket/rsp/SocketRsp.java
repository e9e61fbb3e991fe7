/*
 * Wraps one AuvMessage.Message and unpacks its payload into protobuf types through ProtoConverter.
 * getRsp decodes into any requested class and getCommonRsp into the shared CommonRsp.
 * showCommonRspFailMsg uses that CommonRsp to judge failure and shows a toast only on the main
 * thread.
 */
package com.veltetro.lava.socket.rsp;

import android.os.Looper;
import android.text.TextUtils;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.Message;

public class SocketRsp {

    protected AuvMessage.Message message;

    public SocketRsp(AuvMessage.Message message) {
        this.message = message;
    }

    public AuvMessage.Message getMessage() {
        return this.message;
    }

    public <T extends Message> T getRsp(Class<T> cls) {
        if (message != null) {
            return ProtoConverter.unpackMessage(cls, message.getMessageObject());
        }
        return null;
    }

    public AuvCommon.CommonRsp getCommonRsp() {
        if (message != null) {
            return ProtoConverter.unpackMessage(AuvCommon.CommonRsp.class, message.getMessageObject());
        }
        return null;
    }

    /**
     * Returns true on failure. A missing CommonRsp toasts a generic failure string, and a non-zero
     * code toasts the server msg only if it is non-empty. Code 0 returns false with no toast.
     */
    public boolean showCommonRspFailMsg() {
        AuvCommon.CommonRsp common = getCommonRsp();
        if (common == null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ToastUtils.showToast(R.string.operate_failure);
            }
            return true;
        } else if (common.getCode() != 0) {
            if (!TextUtils.isEmpty(common.getMsg())) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    ToastUtils.showToast(common.getMsg());
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
