package com.mirono.vooleradio.util.tools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调；clazz 由匿名子类的泛型参数得出，HttpLoad 用它解析返回
 */
public abstract class IntenerBackInterface<T> {

	Class<T> clazz;

	@SuppressWarnings("unchecked")
	public IntenerBackInterface() {
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof ParameterizedType) {
				arg = ((ParameterizedType) arg).getRawType();
			}
			if (arg instanceof Class) {
				clazz = (Class<T>) arg;
			}
		}
		if (clazz == null) {
			clazz = (Class<T>) String.class;
		}
	}

	public abstract void nomalBack(T result);

	public abstract void errorBack(String error);
}
