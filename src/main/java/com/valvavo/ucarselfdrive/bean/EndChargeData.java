/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class EndChargeData implements Serializable {
}
