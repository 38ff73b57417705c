/*
 * Holds static slots through which the background request thread hands results to the UI side.
 * CashierApi.login and changePassword store their outcome here. PullHandler posts its finish code
 * only after those calls return, so code handling that code can fetch the result here. The result
 * slot is read and written through synchronized accessors, while the temporary string and object
 * are plain static fields.
 */
package com.galrerel.service;

import com.galrerel.domain.HttpReturnResult;
import com.galrerel.util.ValueUtil;

/**
 * 存放共享静态数据引用
 */
public class ShareData {
    /**
     * 存放GET或POST方法返回后的结果对象引用，当一个方法发起http异步请求后，服务器返回的结果通过该引用来存放。
     */
    private static HttpReturnResult httpReturnResult;

    /**
     * 临时字符串对象，可在服务器请求期间用来临时存放信息。
     */
    private static String tempString;

    /**
     * 临时对象，可在服务器请求期间用来临时存放信息。
     */
    public static Object object;

    /**
     * 获取HttpReturnResult对象
     *
     * @return 返回HttpReturnResult对象
     */
    public synchronized static HttpReturnResult getHttpReturnResult() {
        return httpReturnResult;
    }

    /**
     * 获取临时字符串数据对象
     *
     * @return 返回临时字符串
     */
    public static String getTempString() {
        return tempString;
    }

    /**
     * 是否已发起http post或者get方法成功请求服务器
     *
     * @return 请求成功则返回true，失败则false
     */
    public static boolean isReturnSuccess() {
        // Returns false when ValueUtil.isEmpty reports no stored result; otherwise returns the
        // stored result's success flag. It reads the field without taking the class lock.
        if (ValueUtil.isEmpty(httpReturnResult)) {
            return false;
        } else {
            return httpReturnResult.isSuccess();
        }
    }

    /**
     * 设置个人HTTP Post请求返回的结果对象
     *
     * @param httpReturnResult 服务器返回的结果对象
     */
    public synchronized static void setHttpReturnResult(
            HttpReturnResult httpReturnResult) {
        ShareData.httpReturnResult = httpReturnResult;
    }

    /**
     * 设置临时字符串，可在服务器请求期间用来临时存放信息。
     * @param string 需要存放的数据
     */
    public static void setTempString(String string){
        tempString = string;
    }
}
