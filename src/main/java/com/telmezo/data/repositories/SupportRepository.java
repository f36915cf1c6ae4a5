/*
 * Declares an empty repository with no fields or methods.
 */
package com.telmezo.data.repositories;

public class SupportRepository
{
}
