/*
 * libMxFileUtil: com.hp.mx.dtf.MxDTFImpl.main loads this library before its services start. The
 * file utilities it served are Java code now (com.hp.mx.utilities.MxFileUtil) and declare no
 * native method, so the library holds no code; it is built so that the load succeeds.
 */
