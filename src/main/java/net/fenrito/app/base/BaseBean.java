/*
 * Empty base type that makes each subclass Serializable through inheritance.
 */
package net.fenrito.app.base;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
