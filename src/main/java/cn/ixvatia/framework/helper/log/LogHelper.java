/*
 * Sets up Log4j 2 once, when the class is first loaded, and then forwards static log calls to one
 * logger. Setup first fixes the log folder in AppParamerter.LogFilePath. It then loads a
 * log4j2.xml beside the app if one exists, and otherwise builds a console and two daily rolling
 * files in code. The static block holds the class lock so setup finishes before the logger is
 * fetched. Most public methods funnel into log(Object, LogLevel), and the Throwable overloads also
 * call the logger directly.
 */
package cn.ixvatia.framework.helper.log;

import cn.ixvatia.framework.core.AppParamerter;
import cn.ixvatia.framework.helper.spring.SpringHelper;
import cn.ixvatia.framework.helper.spring.SpringMVCHelper;

import java.io.File;
import java.io.FileInputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.springframework.util.StringUtils;

public final class LogHelper {
	public static enum LogLevel {
		Trace, Debug, Info, Error, Warn
	}

	/**
	 * Auto while the built-in setup is in use. It becomes Custom as soon as a log4j2.xml file is
	 * found, and stays Custom even if that file cannot be read and the built-in setup follows.
	 */
	public static String LogConfigType = "Auto";
	private static Logger logger = null;

	static {
		synchronized (LogHelper.class) {
			loadConfig();
			logger = LogManager.getLogger("");
		}
	}

	private static final void loadConfig() {
		// A preset path is kept. Otherwise logs go to a logs folder under the app root outside a
		// servlet container, or under catalina.home inside one, and each chosen path ends in a
		// separator so file names can be appended.
		if (!StringUtils.hasLength(AppParamerter.LogFilePath)) {
			if (SpringMVCHelper.WebServletContext == null)
				AppParamerter.LogFilePath = SpringHelper.getRootPath() + "logs"
						+ File.separator;
			else
				AppParamerter.LogFilePath = new File(System
						.getProperty("catalina.home"))
						+ File.separator
						+ "logs"
						+ File.separator;
		}
		File file = null;
		// The file is looked up under WEB-INF/classes only when a servlet context is present.
		if (SpringMVCHelper.WebServletContext == null) {
			file = new File(SpringHelper.getRootPath() + "log4j2.xml");
		} else {
			file = new File(SpringHelper.getRootPath() + "WEB-INF"
					+ File.separator + "classes" + File.separator
					+ "log4j2.xml");
		}
		try {
			if (file.exists()) {
				LogConfigType = "Custom";
				ConfigurationSource source = null;
				// The source copies the file's bytes, so the stream is closed right after.
				try (FileInputStream in = new FileInputStream(file)) {
					source = new ConfigurationSource(in);
					Configurator.initialize(null, source);
				} catch (Exception e) {
				}
				// source is set only after the file was read, so a missing or unreadable file
				// falls through to the built-in setup below.
				if (source != null)
					return;
			}
			ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory
					.newConfigurationBuilder();
			builder.setStatusLevel(Level.INFO);
			builder.setConfigurationName("TsyLogSystem");
			AppenderComponentBuilder appenderBuilder = builder
					.newAppender("Stdout", "CONSOLE")
					.addAttribute("target", ConsoleAppender.Target.SYSTEM_OUT);
			appenderBuilder.add(builder
					.newLayout("PatternLayout")
					.addAttribute("pattern", "%d %-5p %m%n"));
			builder.add(appenderBuilder);
			// log.log is the live file, and at each roll it is renamed by filePattern to log_
			// followed by the yyyyMMdd date.
			appenderBuilder = builder
					.newAppender("infoLog", "RollingRandomAccessFile")
					.addAttribute(
							"fileName",
							AppParamerter.LogFilePath + "log.log")
					.addAttribute(
							"filePattern", AppParamerter.LogFilePath
									+ "log_%d{yyyyMMdd}.log");
			appenderBuilder.add(builder
					.newLayout("PatternLayout")
					.addAttribute("pattern", "%d %-5p %m%n"));
			// With interval 1 and a day as the pattern's smallest unit, the file rolls once a day,
			// and modulate aligns the roll to the day boundary.
			appenderBuilder.addComponent(builder
					.newComponent("TimeBasedTriggeringPolicy")
					.addAttribute("interval", "1")
					.addAttribute("modulate", "true"));
			builder.add(appenderBuilder);
			appenderBuilder = builder
					.newAppender("errorLog", "RollingRandomAccessFile")
					.addAttribute(
							"fileName",
							AppParamerter.LogFilePath + "error.log")
					.addAttribute(
							"filePattern", AppParamerter.LogFilePath
									+ "error_%d{yyyyMMdd}.log");
			appenderBuilder.add(builder
					.newLayout("PatternLayout")
					.addAttribute(
							"pattern",
							"%d %-5p %m%n"));
			appenderBuilder.addComponent(builder
					.newComponent("TimeBasedTriggeringPolicy")
					.addAttribute("interval", "1")
					.addAttribute("modulate", "true"));
			builder.add(appenderBuilder);
			// The root passes INFO and above, and each appender ref filters further. A WARN event
			// reaches the console and log.log but not error.log, while an ERROR event reaches all
			// three. DEBUG is dropped at the root despite the console's debug threshold.
			builder.add(builder
					.newRootLogger(Level.INFO)
					.add(builder.newAppenderRef("Stdout").addAttribute(
							"level", "debug"))
					.add(builder.newAppenderRef("infoLog").addAttribute("level",
							"info"))
					.add(builder.newAppenderRef("errorLog").addAttribute(
							"level", "error")));
			// Framework packages are held to ERROR, so their routine messages stay out of the
			// logs.
			builder.add(builder.newLogger("org.springframework", Level.ERROR));
			builder.add(builder.newLogger("org.apache.logging.log4j",
					Level.ERROR));
			builder.add(builder.newLogger("org.quartz", Level.ERROR));
			builder.add(builder.newLogger("com.zaxxer", Level.ERROR));
			builder.add(builder.newLogger(
					"log4j.category.org.springframework", Level.ERROR));
			Configurator.initialize(builder.build());
		} catch (Exception e) {
			// Printed to stderr because logging itself is not set up yet.
			e.printStackTrace();
		}
	}

	public static void info(Object message) {
		log(message, LogLevel.Info);
	}

	public static void warn(Object message) {
		log(message, LogLevel.Warn);
	}

	public static void trace(Object message) {
		log(message, LogLevel.Trace);
	}

	public static void debug(Object message) {
		log(message, LogLevel.Debug);
	}

	public static void log(Object message) {
		log(message, LogLevel.Info);
	}

	public static void error(String message) {
		log(message, LogLevel.Error);
	}

	/**
	 * Writes the message and then the throwable as two separate error events.
	 */
	public static void error(String message, Throwable e) {
		log(message, LogLevel.Error);
		logger.error(e);
	}

	public static void error(Throwable e) {
		logger.error(e.getMessage(), e);
	}

	/**
	 * A null level matches no branch and logs nothing, and logging failures go to stderr instead
	 * of reaching the caller.
	 */
	public static void log(Object message, LogLevel logLevel) {
		try {
			if (logLevel == LogLevel.Trace)
				logger.trace(message);
			else if (logLevel == LogLevel.Debug)
				logger.debug(message);
			else if (logLevel == LogLevel.Info)
				logger.info(message);
			else if (logLevel == LogLevel.Error)
				logger.error(message);
			else if (logLevel == LogLevel.Warn)
				logger.warn(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
