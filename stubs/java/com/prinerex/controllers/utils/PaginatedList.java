// Stand-in for the host's pager, sent as JSON.
package com.prinerex.controllers.utils;

import java.util.List;

public record PaginatedList(List<?> list, String sort, int page, int pageSize, long count, Object[] sorts) {
}
