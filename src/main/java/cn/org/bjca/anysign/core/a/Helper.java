/*
 * Empty final class with no fields or methods.
 */
package cn.org.bjca.anysign.core.a;

public final class Helper {

}
