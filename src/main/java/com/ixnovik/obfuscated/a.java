package com.ixnovik.obfuscated;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 验证会话管理（按玩家名）
 */
public class a {

    // 会话有效时间：120秒
    private static final long SESSION_TIMEOUT_MS = 120_000;

    private static final Map<String, a_2> sessions = new ConcurrentHashMap<>();

    // 会话类型
    public enum b {
        VERIFY_CODE
    }

    // 验证会话
    public static class a_2 {
        public final b type;
        public final String simpPassUid;
        private final long expireTime;

        a_2(b type, String simpPassUid) {
            this.type = type;
            this.simpPassUid = simpPassUid;
            this.expireTime = System.currentTimeMillis() + SESSION_TIMEOUT_MS;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= expireTime;
        }

        // 剩余秒数（向上取整）
        public long getRemainingTimeSeconds() {
            return Math.max(0, (expireTime - System.currentTimeMillis() + 999) / 1000);
        }
    }

    // 为已绑定用户启动验证码验证会话
    public static void startVerifySessionForBoundUser(String playerName, String simpPassUid) {
        sessions.put(playerName, new a_2(b.VERIFY_CODE, simpPassUid));
    }

    public static a_2 getSession(String playerName) {
        return sessions.get(playerName);
    }

    // 结束会话
    public static void completeSession(String playerName) {
        sessions.remove(playerName);
    }

    // 清理过期会话
    public static void cleanupExpiredSessions() {
        sessions.values().removeIf(a_2::isExpired);
    }
}
