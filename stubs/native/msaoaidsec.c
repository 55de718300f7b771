/*
 * Stand-in for the native part of the MSA OAID SDK (libmsaoaidsec, not served by any registry).
 * MiitHelper.loadLib() loads it at start-up; the Java stand-ins in com.bun.miitmdid do the work,
 * so this library only has to exist. The build compiles it into target/native.
 */
int msaoaidsec_stand_in;
