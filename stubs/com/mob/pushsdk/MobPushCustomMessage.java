// Stand-in for MobPush's MobPushCustomMessage (not served by Maven Central): a pass-through message.
package com.mob.pushsdk;

public class MobPushCustomMessage {
    private String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
