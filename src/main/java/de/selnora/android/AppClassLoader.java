package de.selnora.android;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * This class loads a class from the specific package of the app and creates 
 * an object of it for later usage.<br />
 * Example: AppConfig can be loaded dynamically from the app's own package 
 * if the app provides a class with the same relative name there.
 */
public class AppClassLoader<T> {
	
	private static final String LOG_TAG = "AppClassLoader";
	private Context context = null;
	private Class<T> clazz = null;
	private Class<?>[] parameterTypes = null;
	
	public AppClassLoader(Context context, Class<?> clazz, Class<?>... parameterTypes)
	{
		this.context = context;
		this.clazz = loadClass(clazz);
		this.parameterTypes = parameterTypes;
	}
	
	public AppClassLoader(Context context, Class<?> clazz)
	{
		this(context, clazz, new Class<?>[0]);
	}
	
	public AppClassLoader<T> useConstructorWithParameters(Class<?>... parameterTypes)
	{
		this.parameterTypes = parameterTypes;
		return this;
	}
	
	// try to load the class from the app specific package
	@SuppressWarnings("unchecked")
	private Class<T> loadClass(Class<?> clazz)
	{
		String corePackageName = getClass().getPackage().getName();
		String className = clazz.getName().replace(corePackageName, "");
		
		try {
			clazz = context.getClassLoader().loadClass(context.getPackageName() + className);
		} catch (ClassNotFoundException e) {
			// ignore errors and use default class
		}
		
		return (Class<T>)clazz;
	}
	
	// create an object of the class which was loaded via the constructor
	@SuppressWarnings("unchecked")
	public T createInstance(Object... parameter)
	{
		Class<?>[] parameterTypes = this.parameterTypes;
		if(parameter.length != this.parameterTypes.length)
		{
			parameterTypes = new Class<?>[parameter.length];
			for (int i = 0; i < parameter.length; i++)
				parameterTypes[i] = parameter[i].getClass();
		}
		
		T instance = null;
		try
		{
			if(parameter.length > 0)
			{
				Constructor<?> ctor = clazz.getDeclaredConstructor(parameterTypes);
				if(ctor != null) {
					// the constructor may be protected, as ClusterPinProcessor's is
					ctor.setAccessible(true);
					instance = (T) ctor.newInstance(parameter);
				}
				else
					instance = (T) clazz.newInstance();
			}
			else
			{
				instance = (T) clazz.newInstance();
			}
		}
		catch(Exception e)
		{
			// instance could not be created, null is returned
		}
		
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public T createInstance()
	{
		T instance = null;
		try
		{
			instance = (T) clazz.newInstance();
		}
		catch(Exception e)
		{
			// instance could not be created, null is returned
		}
		
		return instance;
	}
}
