package com.lanromex.android.Models;

/**
 * Body of postNewAddress: an address's fields; the server sets its id and whether it is the
 * default.
 */
public class CreateAddressCriteria extends UserAddress {
}
