/*
 * Starts the embedded server, then checks in turn that the JDBC layer detected MySQL, that the
 * mapper reached through SpringHelper can query the database, and that the dispatcher answers
 * HTTP.
 */
package cn.ixvatia.framework.web.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.jdbc.core.DatabaseType;
import cn.ixvatia.framework.jdbc.core.JdbcProperty;
import cn.ixvatia.test.WebTestSupport;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

/**
 * The container starts the program, which connects to the database and registers the dispatcher.
 */
class StartupTest {

	@Test
	void startsConnectsAndDispatches() {
		WebTestSupport.start();
		assertEquals(DatabaseType.MySql, JdbcProperty.DATABAETYPE);
		assertNotNull(SpringHelper.FrameMapper.currentTime());
		// anon uses a fresh client with no cookies, so logout must succeed even without a session.
		JsonObject answer = WebTestSupport.anon("frame/optr/logout.htm");
		assertTrue(answer.get("success").getAsBoolean());
	}
}
