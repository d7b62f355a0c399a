/*
 * An open IllegalArgumentException subclass; the Int constructor drops its number and keeps only
 * the message.
 */
package app.serial

public open class SerialArgumentException : IllegalArgumentException {
    public constructor(message: String) : super(message)

    public constructor(message: String?, ignored: Int) : super(message)

    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
