package gameads.sdk.api;

/** 展示请求：接收所请求的广告位 */
public interface AdDisplayRequest extends ResponseListener {
}
