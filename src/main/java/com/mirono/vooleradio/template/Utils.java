/*
 * Maps template type codes to the bean classes that render them. The table is filled once in the
 * static initializer and is only read afterwards. parseType is a plain lookup, so an unknown code,
 * a code in different case, or null yields null. Several codes share one class, so a class does
 * not lead back to a single code.
 */
package com.mirono.vooleradio.template;

import com.mirono.vooleradio.pane.template.TemplateBeanS10;
import com.mirono.vooleradio.pane.template.TemplateBeanS11;
import com.mirono.vooleradio.pane.template.TemplateBeanS12;
import com.mirono.vooleradio.pane.template.TemplateBeanS13;
import com.mirono.vooleradio.pane.template.TemplateBeanS14;
import com.mirono.vooleradio.pane.template.TemplateBeanS16;
import com.mirono.vooleradio.pane.template.TemplateBeanS17;
import com.mirono.vooleradio.pane.template.TemplateBeanS18;
import com.mirono.vooleradio.pane.template.TemplateBeanS19;
import com.mirono.vooleradio.pane.template.TemplateBeanS2;
import com.mirono.vooleradio.pane.template.TemplateBeanS20;
import com.mirono.vooleradio.pane.template.TemplateBeanS21;
import com.mirono.vooleradio.pane.template.TemplateBeanS22;
import com.mirono.vooleradio.pane.template.TemplateBeanS23;
import com.mirono.vooleradio.pane.template.TemplateBeanS24;
import com.mirono.vooleradio.pane.template.TemplateBeanS25;
import com.mirono.vooleradio.pane.template.TemplateBeanS26;
import com.mirono.vooleradio.pane.template.TemplateBeanS27;
import com.mirono.vooleradio.pane.template.TemplateBeanS28;
import com.mirono.vooleradio.pane.template.TemplateBeanS30;
import com.mirono.vooleradio.pane.template.TemplateBeanS31;
import com.mirono.vooleradio.pane.template.TemplateBeanS32;
import com.mirono.vooleradio.pane.template.TemplateBeanS33;
import com.mirono.vooleradio.pane.template.TemplateBeanS4;
import com.mirono.vooleradio.pane.template.TemplateBeanS5;
import com.mirono.vooleradio.pane.template.TemplateBeanS6;
import com.mirono.vooleradio.pane.template.TemplateBeanS7;
import com.mirono.vooleradio.pane.template.TemplateBeanS9;

import java.util.HashMap;
import java.util.Map;

public class Utils {
	/**
	 * Private constructor, so no instances can be created and only the static lookup is used.
	 */
	private Utils() {
	}

	/**
	 * Keys must match the code exactly, since HashMap compares String keys with equals; "T1" would
	 * not find the t1 entry.
	 */
	private static Map<String, Class<?>> templateClasses = new HashMap<String, Class<?>>();

	static {
		// t1 is the only code mapped to a class in this package; every other entry points to a
		// bean in pane.template.
		templateClasses.put("t1", TemplateBean1.class);
		// t2, t6, s3 and s32 all resolve to TemplateBeanS32.
		templateClasses.put("t2", TemplateBeanS32.class);
		// t5 and s5 both resolve to TemplateBeanS5.
		templateClasses.put("t5", TemplateBeanS5.class);
		templateClasses.put("t6", TemplateBeanS32.class);
		templateClasses.put("s2", TemplateBeanS2.class);
		templateClasses.put("s3", TemplateBeanS32.class);
		templateClasses.put("s4", TemplateBeanS4.class);
		templateClasses.put("s5", TemplateBeanS5.class);
		templateClasses.put("s6", TemplateBeanS6.class);
		templateClasses.put("s7", TemplateBeanS7.class);
		// s8 shares TemplateBeanS30 with s30, and s15 later shares TemplateBeanS31 with s31.
		templateClasses.put("s8", TemplateBeanS30.class);
		templateClasses.put("s9", TemplateBeanS9.class);
		templateClasses.put("s10", TemplateBeanS10.class);
		templateClasses.put("s11", TemplateBeanS11.class);
		templateClasses.put("s12", TemplateBeanS12.class);
		templateClasses.put("s13", TemplateBeanS13.class);
		templateClasses.put("s14", TemplateBeanS14.class);
		templateClasses.put("s15", TemplateBeanS31.class);
		templateClasses.put("s16", TemplateBeanS16.class);
		templateClasses.put("s17", TemplateBeanS17.class);
		templateClasses.put("s18", TemplateBeanS18.class);
		templateClasses.put("s19", TemplateBeanS19.class);
		templateClasses.put("s20", TemplateBeanS20.class);
		templateClasses.put("s21", TemplateBeanS21.class);
		templateClasses.put("s22", TemplateBeanS22.class);
		templateClasses.put("s23", TemplateBeanS23.class);
		templateClasses.put("s24", TemplateBeanS24.class);
		templateClasses.put("s25", TemplateBeanS25.class);
		templateClasses.put("s26", TemplateBeanS26.class);
		templateClasses.put("s27", TemplateBeanS27.class);
		templateClasses.put("s28", TemplateBeanS28.class);
		// There is no s29 or s1 entry, so parseType returns null for those codes.
		templateClasses.put("s30", TemplateBeanS30.class);
		templateClasses.put("s31", TemplateBeanS31.class);
		templateClasses.put("s32", TemplateBeanS32.class);
		templateClasses.put("s33", TemplateBeanS33.class);
	}

	public static Class<?> parseType(String type) {
		// Returns the class without creating an instance; e.g. "s15" gives TemplateBeanS31 and
		// "s29" gives null.
		return templateClasses.get(type);
	}
}
