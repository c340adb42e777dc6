package com.ixnovik.obfuscated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// 会话、登录状态与绑定数据的规则
class StateTest {

    @Test
    void sessionCountsDownAndExpiresAfter120Seconds() throws InterruptedException {
        a.startVerifySessionForBoundUser("Steve", "10001");
        a.a_2 session = a.getSession("Steve");
        assertEquals(a.b.VERIFY_CODE, session.type);
        assertEquals("10001", session.simpPassUid);
        assertEquals(120, session.getRemainingTimeSeconds());
        Thread.sleep(1_100);
        assertEquals(119, session.getRemainingTimeSeconds());
        a.cleanupExpiredSessions();
        assertSame(session, a.getSession("Steve"));

        Thread.sleep(119_000);
        assertTrue(session.isExpired());
        a.cleanupExpiredSessions();
        assertNull(a.getSession("Steve"));
    }

    @Test
    void loginStateFollowsLoginAndLogout() {
        assertFalse(e.isPlayerLoggedIn("Steve"));
        e.loginPlayer("Steve");
        assertTrue(e.isPlayerLoggedIn("Steve"));
        e.logoutPlayer("Steve");
        assertFalse(e.isPlayerLoggedIn("Steve"));
    }

    @Test
    void bindingAndLastLoginTimeAreReadBackFromTheFile(@TempDir Path dir) throws IOException {
        b.initialize();
        g.setConfigDir(dir);
        assertFalse(g.isUserBound("Steve"));
        assertNull(g.getSimpPassUid("Steve"));

        g.bindUserAccount("Steve", 10001, "uuid-of-steve", "Steve");
        g.updateLastLoginTime("Steve");

        assertTrue(g.isUserBound("Steve"));
        assertEquals(10001, g.getSimpPassUid("Steve"));
        JsonObject user = JsonParser.parseString(Files.readString(dir.resolve("users.json"))).getAsJsonObject().getAsJsonObject("Steve");
        assertEquals("uuid-of-steve", user.get("uuid").getAsString());
        assertTrue(user.get("lastLoginTime").getAsLong() >= user.get("bindTime").getAsLong());
        assertTrue(user.get("bindTime").getAsLong() > 0);
    }
}
