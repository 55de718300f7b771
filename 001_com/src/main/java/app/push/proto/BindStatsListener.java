/*
 * Turns the outcome of one bind attempt into a StatsRecord report. The callback a keeps only the
 * first state change whose from state is binding, and stores the new state and the error code.
 * Every call to a hands service.a an x_2 task whose c method runs reportStats. reportStats first
 * calls release, then reports nothing unless such a change was recorded or when the stored error
 * code is 11.
 */
package app.push.proto;

import com.xiaomi.push.service.G_2;
import com.xiaomi.push.service.XMPushService;

public class BindStatsListener implements G_2.b_2.b_3 {
    public G_2.b_2 bindRequest;
    public G_2.c_2 bindState;
    public int bindErrorCode;
    public boolean bound = false;
    public BindConfig bindConfig;
    public XMPushService service;

    public BindStatsListener(XMPushService service, G_2.b_2 request) {
        this.service = service;
        bindState = G_2.c_2.binding;
        bindRequest = request;
    }

    @Override
    public void a(G_2.c_2 from, G_2.c_2 to, int err) {
        if (!bound && from == G_2.c_2.binding) {
            bindState = to;
            bindErrorCode = err;
            bound = true;
        }

        // 将汇报数据的任务丢入到服务器的线程里面去
        service.a(new XMPushService.x_2(4) {
            @Override
            public String b() {
                return "Handling bind stats";
            }

            @Override
            public void c() {
                runReportStats(BindStatsListener.this);
            }
        });
    }

    public static void runReportStats(BindStatsListener listener) {
        listener.reportStats();
    }

    /**
     * This must run before reportStats reaches the host step, because bindConfig is only set here
     * and is read there without a null check.
     */
    public void attach() {
        // 注册监听器
        bindRequest.i(this);
        // 获取绑定配置信息
        bindConfig = service.a_16();
    }

    public final void release() {
        bindRequest.o(this);
    }

    /// 汇报数据
    public final void reportStats() {
        // 释放监听
        release();
        if (!bound) {
            return;
        }

        if (bindErrorCode == 11) {
            return;
        }

        StatsRecord stats = StatsManager.getInstance().createStats();
        StatsHelper.ErrorInfo result;
        // For any end state other than binded or unbind, the record is still reported, with no
        // eventType set by this method.
        switch (bindState) {
            // bind 成功，无错误
            case binded:
                stats.eventType = StatsEvent.BIND_SUCCESS.getValue();
                break;

            case unbind:
                if (bindErrorCode == 17) {
                    // 读取超时
                    stats.eventType = StatsEvent.BIND_TCP_READ_TIMEOUT.getValue();
                } else if (bindErrorCode == 21) {
                    // 绑定超时
                    stats.eventType = StatsEvent.BIND_TIMEOUT.getValue();
                } else {
                    try {
                        result = StatsHelper.classifyError(StatsManager.getErrorTracker().getLastError());
                        stats.eventType = result.event.getValue();
                        stats.setDetail(result.detail);
                    } catch (NullPointerException e) {
                        // A NullPointerException while classifying the last error drops the
                        // record, so nothing is reported for this attempt.
                        stats = null;
                    }
                }
                break;
            default:
                break;
        }

        if (stats != null) {
            stats.setHost(bindConfig.getHost());
            stats.setUser(bindRequest.b);
            stats.count = 1;
            try {
                // The channel is bindRequest.h parsed as an int and cast to byte, which keeps the
                // low 8 bits, so 300 becomes 44. A non-numeric value skips setChannel, but the
                // record is still reported.
                stats.setChannel((byte) Integer.parseInt(bindRequest.h));
            } catch (NumberFormatException e) {
            }

            StatsManager.getInstance().report(stats);
        }
    }
}
