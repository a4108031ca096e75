package com.ibm.pdtools.common.component.jhost;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ResourceBundle;

/**
 * Fills the message fields of a class from the bundle <code>messages</code> in its own package.
 */
public class MessageInit {

	private MessageInit() {}

	/**
	 * Sets each public static non-final String field of the class to the bundle's text under the
	 * field's name; a field with no text in the bundle is left as it is.
	 */
	public static void init(Class<?> _class) {
		ResourceBundle bundle = ResourceBundle.getBundle(_class.getPackageName() + ".messages"); //$NON-NLS-1$
		for (Field field : _class.getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == String.class
					&& bundle.containsKey(field.getName())) {
				try {
					field.set(null, bundle.getString(field.getName()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
