package com.lanromex.android.Models;

/**
 * Body or answer of an endpoint that no screen calls yet.
 */
public class LogoutCriteria {
}
