/*
 * Registers the four REST resource classes with JAX-RS and sets up log4j when the application is
 * constructed.
 */
package com.daltevex.application.highd.server.rest;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class HighDRestApplication extends Application {

	public HighDRestApplication() {
		initLogging();
	}

	public Set<Class<?>> getClasses() {
		Set<Class<?>> s = new HashSet<>();
		s.add(ListResource.class);
		s.add(GetResource.class);
		s.add(JSONResource.class);
		s.add(PutResource.class);
		return s;
	}

	private static void initLogging() {
		// Attaches a console appender to the root logger; lowering it to ERROR then drops anything
		// less severe.
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.ERROR);
	}
}
