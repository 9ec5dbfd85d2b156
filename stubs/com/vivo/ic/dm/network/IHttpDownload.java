// Stand-in for the vivo download library's (com.vivo.ic.dm) HTTP connection of a download.
package com.vivo.ic.dm.network;

public interface IHttpDownload {
}
