/*
 * libMxPing: the ICMP echo of com.hp.mx.core.protocol.icmp.IcmpEcho, which Reachable uses under
 * its default "icmp" setting. sendPing(device, retry, timeOut) sends up to retry + 1 echo requests
 * to the device's IPv4 address, waiting timeOut seconds for each reply, and returns 0 when one is
 * answered, -1 otherwise. It uses an unprivileged ICMP socket where the system allows one, else
 * a raw socket (root). setDebug(level) sets the level from which the steps go to stderr.
 */
#include <jni.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/ip.h>
#include <netinet/ip_icmp.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static int debugLevel = 0;
static unsigned short sequence = 0;

static unsigned short checksum(const unsigned short *p, int n)
{
    unsigned long sum = 0;
    for (; n > 1; n -= 2)
        sum += *p++;
    if (n == 1)
        sum += *(const unsigned char *)p;
    sum = (sum >> 16) + (sum & 0xffff);
    sum += sum >> 16;
    return (unsigned short)~sum;
}

static long nowMillis(void)
{
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

static int ping(const char *device, int retry, int timeOut)
{
    struct addrinfo hints, *ai;
    struct sockaddr_in to;
    int s, raw = 0, attempt;
    unsigned short id = (unsigned short)getpid();

    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_INET;
    if (getaddrinfo(device, NULL, &hints, &ai) != 0)
        return -1;
    memcpy(&to, ai->ai_addr, sizeof to);
    freeaddrinfo(ai);
    if ((s = socket(AF_INET, SOCK_DGRAM, IPPROTO_ICMP)) < 0) {
        s = socket(AF_INET, SOCK_RAW, IPPROTO_ICMP);
        raw = 1;
    }
    if (s < 0) {
        if (debugLevel > 0)
            perror("MxPing: socket");
        return -1;
    }
    for (attempt = 0; attempt <= retry; attempt++) {
        struct icmphdr req;
        unsigned short seq = __sync_add_and_fetch(&sequence, 1);
        long deadline = nowMillis() + (timeOut > 0 ? timeOut : 1) * 1000L;
        memset(&req, 0, sizeof req);
        req.type = ICMP_ECHO;
        req.un.echo.id = htons(id);
        req.un.echo.sequence = htons(seq);
        req.checksum = checksum((unsigned short *)&req, sizeof req);
        if (debugLevel > 0)
            fprintf(stderr, "MxPing: echo request %d to %s\n", seq, device);
        if (sendto(s, &req, sizeof req, 0, (struct sockaddr *)&to, sizeof to) < 0)
            continue;
        for (long left; (left = deadline - nowMillis()) > 0; ) {
            unsigned char buf[1500];
            struct sockaddr_in from;
            socklen_t fromLen = sizeof from;
            struct pollfd pfd = { s, POLLIN, 0 };
            struct icmphdr *reply;
            ssize_t n;
            if (poll(&pfd, 1, (int)left) <= 0)
                break;
            if ((n = recvfrom(s, buf, sizeof buf, 0, (struct sockaddr *)&from, &fromLen)) <= 0)
                continue;
            reply = (struct icmphdr *)buf;
            if (raw) {
                int hdr = ((struct iphdr *)buf)->ihl * 4;
                if (n < hdr + (ssize_t)sizeof *reply || from.sin_addr.s_addr != to.sin_addr.s_addr)
                    continue;
                reply = (struct icmphdr *)(buf + hdr);
                if (ntohs(reply->un.echo.id) != id)
                    continue;
            }
            if (reply->type == ICMP_ECHOREPLY && ntohs(reply->un.echo.sequence) == seq) {
                if (debugLevel > 0)
                    fprintf(stderr, "MxPing: echo reply %d from %s\n", seq, device);
                close(s);
                return 0;
            }
        }
    }
    close(s);
    return -1;
}

JNIEXPORT jint JNICALL Java_com_hp_mx_core_protocol_icmp_IcmpEcho_sendPing(JNIEnv *env, jobject self,
    jstring device, jint retry, jint timeOut)
{
    const char *name;
    int status;
    if (device == NULL || (name = (*env)->GetStringUTFChars(env, device, NULL)) == NULL)
        return -1;
    status = ping(name, retry, timeOut);
    (*env)->ReleaseStringUTFChars(env, device, name);
    return status;
}

JNIEXPORT jint JNICALL Java_com_hp_mx_core_protocol_icmp_IcmpEcho_setDebug(JNIEnv *env, jobject self, jint nLevel)
{
    debugLevel = nLevel;
    return 0;
}
