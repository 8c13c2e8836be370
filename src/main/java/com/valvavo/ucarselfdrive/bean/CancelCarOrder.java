package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * The app reads none of its fields, so none are declared.
 */
public class CancelCarOrder implements Serializable {
}
