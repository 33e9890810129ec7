/*
 * Declares an empty class with no properties, methods or constructor parameters.
 */
package com.selredex.app.info

class TypeVipInfo
