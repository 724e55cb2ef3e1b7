/*
 * Stand-in backend (stubs/server): the data one organisation starts with (named in the README).
 * Ids are fixed UUIDs so tests may refer to them; times are relative to the start, so the day,
 * month and employee reports have something to count. Everything else is created via the API.
 */
package ru.priravex.stub

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import javax.imageio.ImageIO

object StubSeed {
    private fun id(kind: Int, n: Int) = "%08d-0000-4000-8000-%012d".format(kind, n)

    val ORG_ID = id(1, 1)
    const val ORG_NAME = "Автосервис «Привод»"
    val ADMIN_ID = id(2, 1)
    val MANAGER_ID = id(2, 2)
    val MASTER1_ID = id(2, 3)
    val MASTER2_ID = id(2, 4)
    val SUPPLIER_ID = id(2, 5)

    /** login → password of the seeded users (admin, manager, master1, master2, supplier). */
    val LOGINS = linkedMapOf("admin" to "admin123", "manager" to "manager123", "master1" to "master123", "master2" to "master123", "supplier" to "supplier123")

    val POST_IDS = (1..3).map { id(3, it) }
    val CLIENT_IDS = (1..4).map { id(4, it) }
    val CAR_IDS = (1..4).map { id(5, it) }
    val PART_IDS = (1..5).map { id(6, it) }

    /** Orders 1001 COMPLETED, 1002 IN_PROGRESS/DIAGNOSTICS, 1003 PAUSED/REPAIR, 1004 NEW (master1), 1005 COMPLETED today. */
    val ORDER_IDS = (1..5).map { id(7, it) }
    val GROUP_CHAT_ID = id(8, 1)
    val SUPPLY_IDS = (1..3).map { id(9, it) }
    val PHOTO_ID = id(10, 1)
}

internal fun hash(password: String) = MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

internal fun png(color: Color): ByteArray {
    val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
    img.createGraphics().apply { this.color = color; fillRect(0, 0, 16, 16); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

internal fun seed(s: Store) = with(StubSeed) {
    val now = Instant.now()
    fun ago(h: Long) = now.minus(Duration.ofHours(h))
    val org = Org(ORG_ID, ORG_NAME).also { s.orgs += it }
    val names = listOf("Иванов Иван Иванович" to "admin", "Петрова Анна Сергеевна" to "manager", "Сидоров Алексей Петрович" to "master",
        "Кузнецов Дмитрий Олегович" to "master", "Смирнов Павел Андреевич" to "supplier")
    val users = LOGINS.entries.zip(listOf(ADMIN_ID, MANAGER_ID, MASTER1_ID, MASTER2_ID, SUPPLIER_ID)).mapIndexed { i, (lp, uid) ->
        User(uid, org, lp.key, hash(lp.value), names[i].first, names[i].second, ago(24 * 60))
    }
    s.users += users
    val (admin, _, master1, master2, supplier) = users

    listOf("Пост 1", "Пост 2", "Подъёмник").forEachIndexed { i, n -> s.posts += Post(POST_IDS[i], org, n) }
    var modelId = 1
    listOf("Toyota" to listOf("Camry", "Corolla", "RAV4"), "Lada" to listOf("Vesta", "Granta"), "Kia" to listOf("Rio", "Sportage"))
        .forEachIndexed { i, (brand, models) ->
            s.brands += Brand(i + 1, org, brand)
            models.forEach { s.models += Model(modelId++, i + 1, it) }
        }

    val clients = listOf("Орлов Сергей Викторович" to "+79001234567", "Волкова Мария Игоревна" to "+79007654321",
        "Соколов Игорь Николаевич" to "+79005554433", "Морозов Николай Ильич" to "+79001112233")
        .mapIndexed { i, (n, p) -> Client(CLIENT_IDS[i], org, n, p, ago(24L * 40 - i)) }
    clients[3].active = false
    s.clients += clients
    val cars = listOf(
        Car(CAR_IDS[0], org, CLIENT_IDS[0], "А123ВС77", "Toyota Camry 2018", "JTNB11HK103456789", ago(24 * 40), 1, 1),
        Car(CAR_IDS[1], org, CLIENT_IDS[1], "В456ОР77", "Kia Rio 2020", null, ago(24 * 39), 3, 6),
        Car(CAR_IDS[2], org, CLIENT_IDS[2], "Е789КХ99", "Lada Vesta 2021", "XTAGFL110MY123456", ago(24 * 38), 2, 4),
        Car(CAR_IDS[3], org, CLIENT_IDS[3], "М001ММ50", "Lada Granta 2016", null, ago(24 * 37), 2, 5),
    )
    cars[3].active = false
    s.cars += cars

    val parts = listOf(
        Triple("Масляный фильтр", "OF-100", 450.0) to (5 to 20), Triple("Тормозные колодки", "BP-200", 2500.0) to (4 to 3),
        Triple("Моторное масло 5W-30 4л", "OIL-530", 3200.0) to (3 to 10), Triple("Свеча зажигания", "SP-300", 350.0) to (8 to 16),
        Triple("Воздушный фильтр", "AF-400", 600.0) to (2 to 0),
    ).mapIndexed { i, (p, q) ->
        Part(PART_IDS[i], org, p.first, p.second, p.third, q.first, ago(24 * 30)).also { part ->
            part.quantity = q.second
            if (q.second > 0) s.movements += Movement(newId(), org, part, "income", q.second, p.third, "Начальный остаток", null, admin, part.createdAt)
        }
    }
    s.parts += parts

    fun logAt(u: User, type: String, at: Instant, order: Order? = null, part: Part? = null, comment: String? = null) {
        s.log += LogEntry(newId(), org, u, order?.id, part?.id, type, comment, at)
    }

    fun order(n: Int, car: Int, master: User, post: Int?, notes: String, cost: Double, created: Instant, vararg works: Pair<String, Double>) =
        Order(ORDER_IDS[n], org, 1001L + n, CAR_IDS[car], master.id, post?.let { POST_IDS[it] }, notes, cost, 30.0, created).also { o ->
            works.forEach { (w, p) -> o.works += Work(newId(), w, p, 30.0) }
            s.orders += o
            logAt(admin, "order_created", created, o)
        }

    fun step(o: Order, u: User, type: String, at: Instant) = logAt(u, type, at, o)

    fun writeOff(o: Order, u: User, part: Part, qty: Int, at: Instant) {
        o.parts += OrderPart(newId(), part, qty, part.price)
        part.quantity -= qty
        s.movements += Movement(newId(), org, part, "write_off", -qty, part.price, null, o.id, u, at)
        logAt(u, "write_off", at, o, part, "${part.name} × $qty")
    }

    val o1 = order(0, 0, master1, 0, "Плановое ТО", 1500.0, ago(24 * 5), "Замена масла и фильтра" to 1500.0)
    step(o1, master1, "take_to_work", ago(24 * 5 - 1)); step(o1, master1, "start_diagnostics", ago(24 * 5 - 2))
    step(o1, master1, "diagnostics_completed", ago(24 * 5 - 3))
    writeOff(o1, master1, parts[0], 1, ago(24 * 5 - 4)); writeOff(o1, master1, parts[2], 1, ago(24 * 5 - 4))
    o1.status = "COMPLETED"; o1.stage = "REPAIR"; o1.completedAt = ago(24 * 4); step(o1, master1, "complete", ago(24 * 4))

    val o2 = order(1, 1, master1, 1, "Стук в подвеске спереди", 3000.0, ago(24), "Диагностика подвески" to 1000.0, "Замена стоек" to 2000.0)
    step(o2, master1, "take_to_work", ago(23)); step(o2, master1, "start_diagnostics", ago(22))
    o2.status = "IN_PROGRESS"; o2.stage = "DIAGNOSTICS"

    val o3 = order(2, 2, master2, 2, "Замена тормозных колодок", 2000.0, ago(48), "Замена колодок" to 2000.0)
    step(o3, master2, "take_to_work", ago(47)); step(o3, master2, "start_diagnostics", ago(46)); step(o3, master2, "diagnostics_completed", ago(45))
    step(o3, master2, "pause", ago(44))
    o3.status = "PAUSED"; o3.stage = "REPAIR"

    order(3, 0, master1, null, "Не заводится в мороз", 0.0, ago(2))

    val o5 = order(4, 1, master2, 0, "Замена свечей", 800.0, ago(4), "Замена свечей зажигания" to 800.0)
    step(o5, master2, "take_to_work", ago(4)); step(o5, master2, "start_diagnostics", ago(3)); step(o5, master2, "diagnostics_completed", ago(3))
    writeOff(o5, master2, parts[3], 4, ago(2))
    o5.status = "COMPLETED"; o5.stage = "REPAIR"; o5.completedAt = ago(1); step(o5, master2, "complete", ago(1))

    val chat = Chat(GROUP_CHAT_ID, org, "GROUP", "Общий чат", users.map { it.id }.toMutableList(), ago(24 * 10)).also { it.avatar = png(Color(0x3F51B5)) }
    s.chats += chat
    listOf(admin to "Доброе утро! Планёрка в 9:00.", master1 to "Принято.", supplier to "Колодки для Весты будут завтра.").forEachIndexed { i, (u, text) ->
        s.messages += Message(s.nextMessageId++, chat, u, text, ago(5L - i), emptyList())
    }

    val vesta = cars[2]
    listOf(
        Supply(SUPPLY_IDS[0], org, 1, "Тормозные колодки передние", "BP-210", 1.0, "Оригинал или аналог", "1003", vesta, master2.fullName, true, ago(40)),
        Supply(SUPPLY_IDS[1], org, 2, "Стойка амортизатора", "SA-77", 2.0, null, "1002", cars[1], master1.fullName, false, ago(20)),
        Supply(SUPPLY_IDS[2], org, 3, "Воздушный фильтр", "AF-400", 5.0, "На склад", null, null, admin.fullName, false, ago(10)),
    ).also { list ->
        list[0].photos += PHOTO_ID.also { s.photos[it] = png(Color(0xB71C1C)) }
        list[1].apply { status = "CLAIMED"; claimedBy = supplier.id }
        list[2].apply { status = "PURCHASED"; claimedBy = supplier.id; supplierName = "ООО Автодеталь"; purchaseArticle = "AF-400"; purchaseQuantity = 5; purchasePrice = "580" }
        s.supplies += list
    }
}
