package cn.ixvatia.framework.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.lang.BeanHelper;
import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.helper.lang.GsonHelper;
import cn.ixvatia.framework.helper.lang.StringHelper;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The string, JSON and collection helpers, without the server.
 */
class LangRulesTest {

	/** StringHelper.join keeps every argument; replacePamarValues puts a value in literally. */
	@Test
	void stringJoinAndPlaceholders() {
		assertEquals(",a,b", StringHelper.join("a", null, "b"));
		assertEquals("price $5", StringHelper.replacePamarValues("price @{p}", Collections.singletonMap("p", "$5")));
	}

	/** A JSON string value keeps its newline; an array's last null is skipped like the others. */
	@Test
	void jsonValuesAndArrayJoin() {
		assertEquals("x\ny", GsonHelper.jsonToMap("{\"a\":{\"b\":\"x\\ny\"}}").get("a.b"));
		assertEquals("1,2", CollectionHelper.join(new Object[] { 1, 2, null }, ","));
	}

	/** Fields marked NoSet stay out of the settings map. */
	@Test
	void noSetFieldsAreSkipped() {
		Map<String, Object> map = BeanHelper.toMap(AppParamerter.class);
		assertTrue(map.containsKey("AppName"));
		assertFalse(map.containsKey("DatabaseSecureKey"));
	}
}
