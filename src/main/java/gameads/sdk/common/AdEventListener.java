/*
 * Four callbacks the game receives for ad events, each carrying the presenter name and placement
 * id.
 */
package gameads.sdk.common;

/** 游戏接收的广告回调：名称为展示器名称，id 为广告位 */
public interface AdEventListener {
    void onError(String name, int id);

    void onLoad(String name, int id);

    void onClick(String name, int id);

    void onClose(String name, int id);
}
