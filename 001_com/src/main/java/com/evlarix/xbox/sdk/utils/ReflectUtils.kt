package com.evlarix.xbox.sdk.utils

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Filename: ReflectUtils
 * Description: Reflect utils.
 */
object ReflectUtils {
    /**
     * Gets an object's field value through reflection.
     * @param loader Class loader.
     * @param target Target object.
     * @param clazzName Class name.
     * @param fieldName Field name.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchFieldException::class
    )
    /**
     * getDeclaredField finds only fields declared on clazzName itself, not inherited ones.
     * isAccessible lets private fields be read.
     */
    fun getField(loader: ClassLoader, target: Any, clazzName: String, fieldName: String): Any? {
        val clazz: Class<*> = loader.loadClass(clazzName)
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        // target must be an instance of the loaded class, or get throws IllegalArgumentException.
        return field.get(target)
    }

    /**
     * Gets a class's static field value through reflection.
     * @param loader Class loader.
     * @param clazzName Class name.
     * @param fieldName Field name.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchFieldException::class
    )
    fun getStaticField(loader: ClassLoader, clazzName: String, fieldName: String): Any? {
        val clazz: Class<*> = loader.loadClass(clazzName)
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        // A null receiver works only for static fields. For an instance field, get throws
        // NullPointerException.
        return field.get(null)
    }

    /**
     * Invokes an object's method through reflection.
     * @param loader Class loader.
     * @param target Target object.
     * @param clazzName Class name.
     * @param methodName Method name.
     * @param argsType Argument types.
     * @param args Arguments.
     */
    fun invokeMethod(
        loader: ClassLoader,
        target: Any,
        clazzName: String,
        methodName: String,
        argsType: Array<Class<*>>,
        args: Array<Any>
    ): Any? {
        val clazz: Class<*> = loader.loadClass(clazzName)
        // Unlike getDeclaredField, getMethod finds only public methods, including inherited ones.
        // argsType must match the declared parameter types exactly, primitive or boxed.
        val method: Method = clazz.getMethod(methodName, *argsType)
        method.isAccessible = true
        // An exception thrown by the invoked method arrives wrapped in InvocationTargetException.
        // There is no @Throws here, so Java callers are not told about it.
        return method.invoke(target, *args)
    }

    /**
     * Invokes a class's static method through reflection.
     * @param loader Class loader.
     * @param clazzName Class name.
     * @param methodName Method name.
     * @param argsType Argument types.
     * @param args Arguments.
     */
    fun invokeStaticMethod(
        loader: ClassLoader,
        clazzName: String,
        methodName: String,
        argsType: Array<Class<*>>,
        args: Array<Any>
    ): Any? {
        val clazz: Class<*> = loader.loadClass(clazzName)
        val method: Method = clazz.getMethod(methodName, *argsType)
        method.isAccessible = true
        // The null receiver requires the method to be static.
        return method.invoke(null, *args)
    }

    /**
     * Sets an object's field value through reflection.
     * @param loader Class loader.
     * @param target Target object.
     * @param clazzName Class name.
     * @param fieldName Field name.
     * @param value Field value.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchFieldException::class
    )
    fun setField(loader: ClassLoader, target: Any, clazzName: String, fieldName: String, value: Any) {
        val clazz: Class<*> = loader.loadClass(clazzName)
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        // value must be assignable to the field type. Boxed values are unboxed for primitive
        // fields.
        field.set(target, value)
    }

    /**
     * Sets a class's static field value through reflection.
     * @param loader Class loader.
     * @param clazzName Class name.
     * @param fieldName Field name.
     * @param value Field value.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchFieldException::class
    )
    fun setStaticField(loader: ClassLoader, clazzName: String, fieldName: String, value: Any) {
        val clazz: Class<*> = loader.loadClass(clazzName)
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        field.set(null, value)
    }

    /**
     * Gets an object's field value through reflection.
     * @param target Target object.
     * @param clazz  Clazz of the target object.
     * @param fieldName Field name.
     */
    fun getField(target: Any, clazz: Class<*>, fieldName: String): Any? {
        // These overloads skip class loading. clazz must itself declare the field, and
        // superclasses are not searched.
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(target)
    }

    /**
     * Gets a class's static field value through reflection.
     * @param clazz Class object of static field.
     * @param fieldName Field name.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchFieldException::class
    )
    fun getStaticField(clazz: Class<*>, fieldName: String): Any? {
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(null)
    }

    /**
     * Sets an object's field value through reflection.
     * @param target Target object.
     * @param clazz Clazz of the target object.
     * @param fieldName Field name.
     * @param value Field value.
     */
    fun setField(target: Any, clazz: Class<*>, fieldName: String, value: Any) {
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        field.set(target, value)
    }

    /**
     * Sets a class's static field value through reflection.
     * @param clazz Class object of static field.
     * @param fieldName Field name.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchFieldException::class
    )
    fun setStaticField(clazz: Class<*>, fieldName: String, value: Any) {
        val field: Field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        field.set(null, value)
    }
}
