/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.quabenix.bean;

public class ProductRequest {

}
