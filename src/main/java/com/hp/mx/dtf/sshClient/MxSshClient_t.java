package com.hp.mx.dtf.sshClient;

/**
 * Common type of the SSH client classes: the client service, its tool
 * runners and its known hosts verifiers.
 */
public interface MxSshClient_t
{
}
