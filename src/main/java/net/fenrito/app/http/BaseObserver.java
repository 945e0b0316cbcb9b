/*
 * Receives results of reactive network calls and routes them to the two abstract callbacks. onNext
 * treats each value as a BaseResponse: a successful one goes to onSuccess, and a failed one is
 * wrapped in a Throwable carrying the response message and sent through onError. onError picks one
 * throwable from the cause chain, maps its type to a user-facing message, and calls onFailure with
 * that message and whether it was an IOException. Cancelled requests end without any callback, and
 * exceptions thrown by the subclass callbacks are printed and swallowed.
 */
package net.fenrito.app.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import net.fenrito.app.base.BaseResponse;

import org.json.JSONException;

public abstract class BaseObserver<T> implements Observer<T> {
    private static final String TAG = BaseObserver.class.getSimpleName();

    protected BaseObserver(Context context, boolean isShowProgress) {

    }


    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(final T value) {
        // T must be a BaseResponse type; any other value makes this cast throw ClassCastException.
        BaseResponse response = (BaseResponse) value;
        if (response.isSuccess()) {
            try {
                onSuccess(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The wrapped Throwable has no cause, so onError classifies it directly and, since
                // it matches none of the listed types, passes the response message to onFailure.
                onError(new Throwable(response.getMsg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // throwable1 ends as the last throwable in the chain that still has a cause
        Throwable throwable1 = throwable;
        // Example: for a chain A caused by B caused by C, the loop ends with throwable1 = B, so
        // B's type picks the message, not the root C; a throwable with no cause is used as is.
        while (throwable.getCause() != null) {
            throwable1 = throwable;
            throwable = throwable.getCause();
        }
        String message = "服务器数据解析错误";
        if (throwable1 instanceof ConnectException) {
            Log.d(TAG, "ConnectException");
            message = "连接服务器错误,请检查网络";
        } else if (throwable1 instanceof HttpException) {
            Log.d(TAG, "HttpException");
            message = "" + throwable1.getLocalizedMessage();
        } else if (throwable1 instanceof ApiException) {
            String errorCode = ((ApiException) throwable1).getErrorCode();
            switch (errorCode) {
                case "10007":
                    // Code 10007 leaves the default parse-error message in place.
                    break;
                case "10008":
                case "11111":
                    message = "登录过期，请重新登录";
                    break;
                default:
                    message = throwable1.getLocalizedMessage();
                    break;
            }
        } else if (throwable1 instanceof JsonParseException
                || throwable1 instanceof JSONException) {
            Log.d(TAG, "JsonParseException JSONException");
        } else if (throwable1 instanceof IOException) {
            Log.d(TAG, "IOException");
            if (throwable1 instanceof SocketTimeoutException) {
                Log.d(TAG, "SocketTimeoutException");
                message = "连接服务器超时,请检查网络";
            } else if ("Canceled".equals(throwable1.getMessage()) || "Socket closed".equals(throwable1.getMessage())) {
                // Requests closed with either of these two messages return here, so onFailure is
                // not called.
                return;//取消网络请求
            } else {
                message = "连接服务器错误,请检查网络";
            }
        } else {
            message = throwable1.getLocalizedMessage();
        }

        try {
            // The flag is true for every IOException branch, including ConnectException and
            // SocketTimeoutException, which are IOException subclasses.
            onFailure(message, throwable1 instanceof IOException);
            Log.d(TAG, "失败");
        } catch (Exception e2) {
            Log.d(TAG, "失败2");
            e2.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功回调
     */
    protected abstract void onSuccess(T data) throws Exception;

    /**
     * 请求失败回调
     */
    protected abstract void onFailure(String msg, boolean isNetWorkError) throws Exception;
}
